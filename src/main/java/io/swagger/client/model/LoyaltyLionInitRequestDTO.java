package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the LoyaltyLion init call: the customer e-mail and encoded access token.
 */
public class LoyaltyLionInitRequestDTO {
    @SerializedName("email")
    private String email;
    @SerializedName("customerToken")
    private String customerToken;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCustomerToken(String customerToken) {
        this.customerToken = customerToken;
    }
}
