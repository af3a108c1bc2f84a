package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the Smile init call.
 */
public class SmileCredentialDTO {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
