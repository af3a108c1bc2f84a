package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * An image of a showcase item or detail.
 */
public class ImageDto {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
