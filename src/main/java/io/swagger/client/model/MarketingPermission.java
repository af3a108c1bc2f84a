package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Which marketing permissions the sign-up form asks for, and its label.
 */
public class MarketingPermission {
    @SerializedName("email")
    private Boolean email;
    @SerializedName("sms")
    private Boolean sms;
    @SerializedName("label")
    private String label;

    public Boolean getEmail() {
        return email;
    }

    public Boolean getSms() {
        return sms;
    }

    public String getLabel() {
        return label;
    }
}
