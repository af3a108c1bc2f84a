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

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
