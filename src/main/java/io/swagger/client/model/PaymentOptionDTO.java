package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A payment option shown at checkout, for one platform.
 */
public class PaymentOptionDTO {
    @SerializedName("name")
    private String name;
    @SerializedName("platform")
    private String platform;
    @SerializedName("min")
    private Double min;
    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("max")
    private Double max;
    @SerializedName("amount")
    private Double amount;
    @SerializedName("description")
    private String description;
    @SerializedName("enabled")
    private Boolean enabled;
    @SerializedName("fees")
    private Double fees;
    @SerializedName("position")
    private Integer position;

    public String a() {
        return name;
    }

    public String b() {
        return platform;
    }

    public Double c() {
        return min;
    }

    public String d() {
        return iconUrl;
    }

    public Double e() {
        return max;
    }

    public Double f() {
        return amount;
    }

    public String g() {
        return description;
    }

    public Boolean h() {
        return enabled;
    }

    public Double i() {
        return fees;
    }

    public Integer j() {
        return position;
    }
}
