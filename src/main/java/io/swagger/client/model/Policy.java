/*
 * Gson fills a policy's title and body from JSON. The class offers only getters, so it is
 * read-only after parsing.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A shop policy page.
 */
public class Policy {
    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
