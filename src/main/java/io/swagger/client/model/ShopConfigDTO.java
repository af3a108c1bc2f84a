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

    public String a() {
        return locale;
    }

    public String b() {
        return timezone;
    }

    public String c() {
        return currency;
    }

    public Boolean d() {
        return taxIncluded;
    }

    public String e() {
        return address;
    }

    public String f() {
        return country;
    }

    public List<ShopLocale> g() {
        return locales;
    }

    public String h() {
        return webAddress;
    }

    public List<Policy> i() {
        return policies;
    }

    public String j() {
        return email;
    }
}
