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
    @SerializedName("rating")
    private Integer rating;
    @SerializedName("title")
    private String title;
    @SerializedName("votes")
    private Long votes;

    public String a() {
        return author;
    }

    public String b() {
        return body;
    }

    public String c() {
        return id;
    }

    public Integer d() {
        return rating;
    }

    public String e() {
        return title;
    }

    public Long f() {
        return votes;
    }
}
