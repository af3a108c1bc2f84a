/*
 * Gson parses a review page into all five fields, but only reviews has a getter. page, size,
 * totalElements and totalPages are filled but cannot be read from outside the class.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of /api/integration/productReviewPaginated, one page of reviews (pages counted from 1).
 */
public class ProductReviewResponseWrapper {
    @SerializedName("page")
    private Integer page;
    @SerializedName("reviews")
    private List<ProductReviewDto> reviews;
    @SerializedName("size")
    private Integer size;
    @SerializedName("totalElements")
    private Long totalElements;
    @SerializedName("totalPages")
    private Integer totalPages;

    public List<ProductReviewDto> getReviews() {
        return reviews;
    }
}
