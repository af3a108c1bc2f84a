/*
 * Gson fills the theme settings from JSON. Every field has a getter, and setThemeName is the only
 * setter, so the theme name is the one value callers can replace after parsing. The layout enum
 * chooses between LEFT_MENU and TAB_BAR. The rest are colors as strings, image display strings, a
 * low-stock threshold and a set of Boolean switches.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The theme settings of the initial data reply.
 */
public class ThemeConfigDTO {
    @SerializedName("layout")
    private LayoutEnum layout;
    @SerializedName("themeName")
    private String themeName;
    @SerializedName("themeColor")
    private String themeColor;
    @SerializedName("themeTextColor")
    private String themeTextColor;
    @SerializedName("secondaryColor")
    private String secondaryColor;
    @SerializedName("imageDisplayType")
    private String imageDisplayType;
    @SerializedName("imageScaleMode")
    private String imageScaleMode;
    /**
     * A boxed Integer that is null when absent, so comparing a stock count against it needs a null
     * check first to avoid unboxing null.
     */
    @SerializedName("lowStockThreshold")
    private Integer lowStockThreshold;
    @SerializedName("quantityHidden")
    private Boolean quantityHidden;
    @SerializedName("lookHidden")
    private Boolean lookHidden;
    @SerializedName("productTabsEnabled")
    private Boolean productTabsEnabled;
    @SerializedName("recommendedEnabled")
    private Boolean recommendedEnabled;
    @SerializedName("variantStockVisible")
    private Boolean variantStockVisible;
    @SerializedName("lowStockTextEnabled")
    private Boolean lowStockTextEnabled;

    public LayoutEnum getLayout() {
        return layout;
    }

    public String getThemeName() {
        return themeName;
    }

    /**
     * Replaces the value Gson parsed on this object, so every later getThemeName call on it
     * returns the new name, null included.
     */
    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public String getThemeTextColor() {
        return themeTextColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public String getImageDisplayType() {
        return imageDisplayType;
    }

    public String getImageScaleMode() {
        return imageScaleMode;
    }

    public Integer getLowStockThreshold() {
        return lowStockThreshold;
    }

    public Boolean getQuantityHidden() {
        return quantityHidden;
    }

    public Boolean getLookHidden() {
        return lookHidden;
    }

    public Boolean getProductTabsEnabled() {
        return productTabsEnabled;
    }

    public Boolean getRecommendedEnabled() {
        return recommendedEnabled;
    }

    public Boolean getVariantStockVisible() {
        return variantStockVisible;
    }

    public Boolean getLowStockTextEnabled() {
        return lowStockTextEnabled;
    }

    /**
     * A layout string other than LEFT_MENU or TAB_BAR leaves layout null, because Gson matches the
     * constant names.
     */
    public enum LayoutEnum {
        LEFT_MENU, TAB_BAR;

        public String getValue() {
            return name();
        }
    }
}
