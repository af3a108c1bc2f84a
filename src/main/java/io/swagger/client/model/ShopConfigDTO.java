/*
 * Gson fills the shop settings from JSON, including a nested list of ShopLocale and a list of
 * Policy, and every field is read through a getter only. The lists are null, not empty, when the
 * reply lacks their keys. locale is a separate field beside locales, and nothing here ties it to
 * the entry whose primary flag is set.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The shop settings of the initial data reply.
 */
public class ShopConfigDTO {
    @SerializedName("locale")
    private String locale;
    @SerializedName("timezone")
    private String timezone;
    @SerializedName("currency")
    private String currency;
    /**
     * A boxed Boolean, so it is null rather than false when the key is missing.
     */
    @SerializedName("taxIncluded")
    private Boolean taxIncluded;
    @SerializedName("address")
    private String address;
    @SerializedName("country")
    private String country;
    @SerializedName("locales")
    private List<ShopLocale> locales;
    @SerializedName("webAddress")
    private String webAddress;
    @SerializedName("policies")
    private List<Policy> policies;
    @SerializedName("email")
    private String email;

    public String getLocale() {
        return locale;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getCurrency() {
        return currency;
    }

    public Boolean getTaxIncluded() {
        return taxIncluded;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public List<ShopLocale> getLocales() {
        return locales;
    }

    public String getWebAddress() {
        return webAddress;
    }

    public List<Policy> getPolicies() {
        return policies;
    }

    public String getEmail() {
        return email;
    }
}
