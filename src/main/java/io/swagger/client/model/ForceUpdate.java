package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Forced update: the store link, the message and the app versions that must update.
 */
public class ForceUpdate {
    @SerializedName("url")
    private String url;
    @SerializedName("message")
    private String message;
    @SerializedName("versions")
    private List<String> versions;

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getVersions() {
        return versions;
    }
}
