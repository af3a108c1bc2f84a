package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Instalment settings; options holds the instalment table as read.
 */
public class InstalmentConfigDto {
    @SerializedName("options")
    private Object options;
    @SerializedName("currency")
    private String currency;
    @SerializedName("enabled")
    private Boolean enabled;
    @SerializedName("title")
    private String title;
    @SerializedName("count")
    private Integer count;

    public Object a() {
        return options;
    }

    public String b() {
        return currency;
    }

    public Boolean c() {
        return enabled;
    }

    public String d() {
        return title;
    }

    public Integer e() {
        return count;
    }
}
