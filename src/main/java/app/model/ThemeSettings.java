/*
 * Stored theme of the app, one Realm row keyed by the app id, holding the theme name, layout,
 * colours, image display modes, a low-stock threshold and switches for product screens. Getters
 * return the fields as they stand with no defaults: an unset string reads null, an unset int 0 and
 * an unset flag false.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** The stored theme of the app, keyed by the app id. */
public class ThemeSettings extends RealmObject {
    /**
     * Realm primary key: one settings row per id.
     */
    @PrimaryKey
    public String id;
    public String themeName;
    /** TAB_BAR or LEFT_MENU */
    public String layout;
    /** Colours as "#RRGGBB" */
    public String themeColor;
    public String themeTextColor;
    public String secondaryColor;
    public String imageDisplayType;
    public String imageScaleMode;
    public int lowStockThreshold;
    public boolean quantityHidden;
    public boolean lookHidden;
    public boolean productTabsEnabled;
    public boolean recommendedEnabled;
    public boolean variantStockVisible;
    public boolean lowStockTextEnabled;

    public String getThemeName() {
        return themeName;
    }

    public String getImageScaleMode() {
        return imageScaleMode;
    }

    public int getLowStockThreshold() {
        return lowStockThreshold;
    }

    public boolean isQuantityHidden() {
        return quantityHidden;
    }

    public boolean isLookHidden() {
        return lookHidden;
    }

    public boolean isProductTabsEnabled() {
        return productTabsEnabled;
    }

    public boolean isRecommendedEnabled() {
        return recommendedEnabled;
    }

    public boolean isVariantStockVisible() {
        return variantStockVisible;
    }

    public boolean isLowStockTextEnabled() {
        return lowStockTextEnabled;
    }
}
