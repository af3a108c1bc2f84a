/*
 * Gson fills one shop language: its locale code, its display name and whether it is the primary
 * language. There are getters only, and primary is null when the key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A language of the shop.
 */
public class ShopLocale {
    @SerializedName("locale")
    private String locale;
    @SerializedName("name")
    private String name;
    @SerializedName("primary")
    private Boolean primary;

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public Boolean getPrimary() {
        return primary;
    }
}
