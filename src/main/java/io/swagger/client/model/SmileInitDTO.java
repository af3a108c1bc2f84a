package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the Smile init call: the encoded customer access token.
 */
public class SmileInitDTO {
    @SerializedName("customerToken")
    private String customerToken;

    public void setCustomerToken(String customerToken) {
        this.customerToken = customerToken;
    }
}
