/*
 * Instalment settings read by Gson. Because options has no type, Gson fills it with whatever JSON
 * shape arrives, such as maps, lists, strings, numbers or booleans.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Instalment settings; options holds the instalment table as read.
 */
public class InstalmentConfigDto {
    /**
     * A JSON number inside options comes back as a Double, even a whole count.
     */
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

    public Object getOptions() {
        return options;
    }

    public String getCurrency() {
        return currency;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public Integer getCount() {
        return count;
    }
}
