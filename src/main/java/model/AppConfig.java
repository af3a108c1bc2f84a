/*
 * Reads the shop's integration switches and settings from the default Realm. Each lookup fetches
 * the AppConfig record by its primary key name, then either tests its active flag or scans its
 * settings or data list for the first matching key; a missing record reads as inactive and every
 * value as null. Other helpers read the stored ShopInfo for currency and languages, take the
 * user's chosen currency from the app preferences, and parse the multi-currency groups from a JSON
 * setting.
 */
package model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.model.ExtraField;
import app.model.LocaleItem;
import app.model.ShopInfo;
import data.LanguageOption;
import com.belrito.BelritoApplication;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored integration of the shop, keyed by its name ("klaviyo", "zakeke", "sizechart",
 * "shopneymc", ...), with its settings and data as keys and values. The static methods answer
 * from the stored integrations; one that is not stored counts as inactive.
 */
public class AppConfig extends RealmObject {
    @PrimaryKey
    public String name;
    /**
     * Only this flag decides isIntegrationActive; settings and data stay readable when it is
     * false.
     */
    public boolean active;
    public RealmList<ExtraField> settings;
    public RealmList<ExtraField> data;

    /**
     * Runs a fresh query on each call; name is the primary key, so findFirst returns the one match
     * or null.
     */
    private static AppConfig find(String name) {
        return Realm.getDefaultInstance().where(AppConfig.class).equalTo("name", name).findFirst();
    }

    /**
     * Returns the value of the first field whose key matches, or null when fields is null or
     * nothing matches; key must not be null because equals is called on it, while a null field key
     * just fails to match.
     */
    private static String value(RealmList<ExtraField> fields, String key) {
        if (fields != null) {
            for (ExtraField field : fields) {
                if (key.equals(field.key)) {
                    return field.value;
                }
            }
        }
        return null;
    }

    public static boolean isIntegrationActive(String name) {
        AppConfig config = find(name);
        return config != null && config.active;
    }

    public static String getIntegrationSetting(String name, String key) {
        AppConfig config = find(name);
        return config == null ? null : value(config.settings, key);
    }

    public static String getIntegrationData(String name, String key) {
        AppConfig config = find(name);
        return config == null ? null : value(config.data, key);
    }

    /**
     * Calls equals on provider, so it must not be null; an unset provider setting gives false.
     */
    public static boolean isSizeChartProvider(String provider) {
        return provider.equals(getIntegrationSetting("sizechart", "provider"));
    }

    public static boolean isKlaviyoActive() {
        return isIntegrationActive("klaviyo");
    }

    /**
     * Same answer as isKlaviyoActive; the other alias pairs below work the same way.
     */
    public static boolean isKlaviyoEnabled() {
        return isKlaviyoActive();
    }

    public static boolean isZakekeActive() {
        return isIntegrationActive("zakeke");
    }

    public static boolean isMultiCurrencyEnabled() {
        return isIntegrationActive("shopneymc");
    }

    public static boolean isShopneyCurrencyEnabled() {
        return isMultiCurrencyEnabled();
    }

    /** The shop's own currency, which the multi-currency rates start from. */
    public static String getCurrencyCode() {
        ShopInfo shop = Realm.getDefaultInstance().where(ShopInfo.class).findFirst();
        return shop == null ? null : shop.currency;
    }

    /** The currency the user picked for multi-currency prices, else the shop's own. */
    public static String getTargetCurrency() {
        String selected = BelritoApplication.instance.preferences.getString("shopneyMCSelectedCurrencyCode", null);
        // With no stored pick and no stored shop this returns null.
        return selected != null ? selected : getCurrencyCode();
    }

    /** The "currency_groups" setting of multi-currency: [{"currencyCode", "countries": [{"code"}]}]. */
    public static ArrayList<CurrencyGroup> getCurrencyGroups() {
        ArrayList<CurrencyGroup> groups = new ArrayList<>();
        String json = getIntegrationSetting("shopneymc", "currency_groups");
        if (json == null) {
            return groups;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                CurrencyGroup group = new CurrencyGroup();
                // optString with a null fallback leaves the code null when the key is missing.
                group.currencyCode = object.optString("currencyCode", null);
                group.countries = new ArrayList<>();
                // A group without a countries array keeps an empty list, not null.
                JSONArray countries = object.optJSONArray("countries");
                for (int j = 0; countries != null && j < countries.length(); j++) {
                    CurrencyGroup.Country country = new CurrencyGroup.Country();
                    country.code = countries.getJSONObject(j).optString("code", null);
                    group.countries.add(country);
                }
                groups.add(group);
            }
        } catch (JSONException e) {
            // Any malformed entry, such as an element that is not an object, empties the whole
            // result, so callers never get a partial list. Example:
            // [{"currencyCode":"EUR","countries":[{"code":"DE"}]}] gives one group EUR with
            // country DE, while adding a bare number to that array gives an empty list.
            groups.clear();
        }
        return groups;
    }

    public static boolean isWeglotEnabled() {
        return isIntegrationActive("weglot");
    }

    public static boolean isLangShopEnabled() {
        return isIntegrationActive("langshop");
    }

    public static boolean isLangshopEnabled() {
        return isLangShopEnabled();
    }

    public static boolean isGoogleTranslateEnabled() {
        return isIntegrationActive("googletranslate");
    }

    public static boolean isTranslationEnabled() {
        // True when any one of the three translation services is active.
        return isWeglotEnabled() || isLangShopEnabled() || isGoogleTranslateEnabled();
    }

    /** Whether the stored shop lists its languages. */
    public static boolean hasDbLocales() {
        ShopInfo shop = Realm.getDefaultInstance().where(ShopInfo.class).findFirst();
        return shop != null && shop.locales != null && !shop.locales.isEmpty();
    }

    /** The stored shop's languages, in its order. */
    public static ArrayList<LanguageOption> getLanguageOptions() {
        ArrayList<LanguageOption> options = new ArrayList<>();
        ShopInfo shop = Realm.getDefaultInstance().where(ShopInfo.class).findFirst();
        if (shop != null && shop.locales != null) {
            for (LocaleItem locale : shop.locales) {
                LanguageOption option = new LanguageOption();
                // Only the locale code is copied into each option.
                option.code = locale.code;
                options.add(option);
            }
        }
        return options;
    }

    /** Whether translation language codes carry a region, as "pt-BR". */
    public static boolean usesRegionalLanguageCodes() {
        // Reads the weglot setting whichever translation service is active, and only the exact
        // text "true" counts.
        return "true".equals(getIntegrationSetting("weglot", "regionalLanguageCodes"));
    }

    public static boolean isAnalyticsEnabled() {
        return isIntegrationActive("analytics");
    }

    public static boolean isFirebaseEnabled() {
        return isIntegrationActive("firebase");
    }

    public static String getFacebookAppId() {
        return getIntegrationSetting("facebook", "appId");
    }

    public static boolean isSearchspringEnabled() {
        return isIntegrationActive("searchspring");
    }

    public static String getSearchspringSiteId() {
        return getIntegrationSetting("searchspring", "siteId");
    }

    public static boolean isBoostCommerceEnabled() {
        return isIntegrationActive("boostcommerce");
    }

    /** Whether the search service lists only products for sale. */
    public static boolean isAvailableProductsOnly() {
        // Reads searchspring's setting when that integration is active, otherwise boostcommerce's
        // even if boostcommerce is inactive; only the exact text "true" gives true.
        return "true".equals(getIntegrationSetting(isSearchspringEnabled() ? "searchspring" : "boostcommerce", "availableProductsOnly"));
    }
}
