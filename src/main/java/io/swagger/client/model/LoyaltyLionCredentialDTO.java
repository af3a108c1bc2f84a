/*
 * Reply of initLoyaltyLionAsync, read by Gson; both fields are null when their keys are absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the LoyaltyLion init call.
 */
public class LoyaltyLionCredentialDTO {
    @SerializedName("token")
    private String token;
    @SerializedName("secret")
    private String secret;

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }
}
