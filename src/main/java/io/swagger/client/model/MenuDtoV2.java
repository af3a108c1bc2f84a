/*
 * Gson maps the menu JSON of the initial data reply onto this read-only entry, using the keys in
 * the SerializedName annotations. subMenus holds more entries of the same class, so a menu forms a
 * tree. There are no setters, so values come only from deserialization.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A menu entry of the initial data reply.
 */
public class MenuDtoV2 {
    @SerializedName("type")
    private TypeEnum type;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("titleColor")
    private String titleColor;
    @SerializedName("value")
    private String value;
    /**
     * Children of this entry, each itself a MenuDtoV2. This is null rather than an empty list when
     * the JSON lacks the key, because Gson leaves absent fields unset.
     */
    @SerializedName("subMenus")
    private List<MenuDtoV2> subMenus;

    public TypeEnum getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    /** What the entry opens: a collection id, a URL, a page handle, ... */
    public String getValue() {
        return value;
    }

    public List<MenuDtoV2> getSubMenus() {
        return subMenus;
    }

    public enum TypeEnum {
        SEARCH, NOTIFICATION, ALL_PRODUCT, URL, BLOG, PAGE, ABOUT, GROUP, RECENTLY_VIEWED, PRODUCT, SHOWCASE, MORE_TAB, CATEGORY, FAVORITES, LOYALTY, MY_ORDER, SHOPNEY_MESSAGE, ALL_COLLECTION, BASKET, MY_ACCOUNT;

        public String getValue() {
            return name();
        }
    }
}
