package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /login/mobile, the preview login: the shop owner's e-mail and password.
 */
public class ShopneyMobileLoginDto {
    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;

    public ShopneyMobileLoginDto(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
