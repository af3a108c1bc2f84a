package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST /authenticate: whether the shop has several stores, and the auth token.
 */
public class AuthenticateResponseDto {
    @SerializedName("multiStore")
    private Boolean multiStore;
    @SerializedName("token")
    private String token;

    public Boolean getMultiStore() {
        return multiStore;
    }

    public String getToken() {
        return token;
    }
}
