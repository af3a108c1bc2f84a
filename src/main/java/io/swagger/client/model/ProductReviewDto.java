/*
 * Gson fills one review from JSON by the SerializedName keys, and the getters only read it back.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * One review of a product, as a review page lists it.
 */
public class ProductReviewDto {
    @SerializedName("author")
    private String author;
    @SerializedName("body")
    private String body;
    @SerializedName("id")
    private String id;
    /**
     * A boxed Integer, so a review without a rating comes through as null. The server sets the
     * range of values; nothing here checks it.
     */
    @SerializedName("rating")
    private Integer rating;
    @SerializedName("title")
    private String title;
    @SerializedName("votes")
    private Long votes;

    public String getAuthor() {
        return author;
    }

    public String getBody() {
        return body;
    }

    public String getId() {
        return id;
    }

    public Integer getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public Long getVotes() {
        return votes;
    }
}
