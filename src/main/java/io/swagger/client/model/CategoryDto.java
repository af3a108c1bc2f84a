package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category of the shop, matched to a Shopify collection by id.
 */
public class CategoryDto {
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private String id;

    public String b() {
        return name;
    }

    public String c() {
        return id;
    }
}
