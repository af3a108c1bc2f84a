/*
 * Gson fills the average rating and the review count. Both are boxed, so either is null when the
 * reply omits it.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Review summary of a product.
 */
public class ProductReviewSummaryDto {
    @SerializedName("averageRating")
    private Float averageRating;
    @SerializedName("reviewCount")
    private Long reviewCount;

    public Float getAverageRating() {
        return averageRating;
    }

    public Long getReviewCount() {
        return reviewCount;
    }
}
