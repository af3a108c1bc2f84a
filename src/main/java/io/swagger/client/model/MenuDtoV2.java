package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * A menu entry of the initial data reply.
 */
public class MenuDtoV2 {
    @SerializedName("type")
    private TypeEnum type;

    public TypeEnum y() {
        return type;
    }

    public enum TypeEnum {
        SEARCH, NOTIFICATION, ALL_PRODUCT, URL, BLOG, PAGE, ABOUT, GROUP, RECENTLY_VIEWED, PRODUCT, SHOWCASE, MORE_TAB, CATEGORY, FAVORITES, LOYALTY, MY_ORDER, SHOPNEY_MESSAGE, ALL_COLLECTION, BASKET, MY_ACCOUNT;

        public String getValue() {
            return name();
        }
    }
}
