package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST /login/mobile: the auth token and the domain of the shop to preview.
 */
public class ShopneyMobileLoginSuccessDto {
    @SerializedName("token")
    private String token;
    @SerializedName("domain")
    private String domain;

    public String getToken() {
        return token;
    }

    public String getDomain() {
        return domain;
    }
}
