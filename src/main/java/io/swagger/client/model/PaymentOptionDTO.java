/*
 * Gson fills one checkout payment option from JSON. The numeric fields are boxed Double or
 * Integer, so each may be null when its key is missing. Nothing here checks that min is at most
 * max, or that amount lies between them.
 */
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
    /**
     * Order key for listing the options; nothing in this class sorts by it.
     */
    @SerializedName("position")
    private Integer position;

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public Double getMin() {
        return min;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Double getMax() {
        return max;
    }

    public Double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Double getFees() {
        return fees;
    }

    public Integer getPosition() {
        return position;
    }
}
