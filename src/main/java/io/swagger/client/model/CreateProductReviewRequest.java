/*
 * Filled only through setters and written to JSON by Gson in ApiClient.buildCall; nothing here
 * reads it back.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /api/integration/productReview, a new product review.
 */
public class CreateProductReviewRequest {
    @SerializedName("author")
    private String author;
    @SerializedName("body")
    private String body;
    /**
     * An Integer: if left unset it stays null, and ApiClient's Gson, built without serializeNulls,
     * leaves null fields out of the JSON.
     */
    @SerializedName("rating")
    private Integer rating;
    @SerializedName("shopifyProductId")
    private String shopifyProductId;
    @SerializedName("title")
    private String title;

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public void setShopifyProductId(String shopifyProductId) {
        this.shopifyProductId = shopifyProductId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
