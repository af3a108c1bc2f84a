/*
 * Stored shop record, one Realm row per domain, holding contact details, currency, timezone,
 * locale, country and tax setting, plus lists of policies and languages. The domain field is the
 * primary key and is also what getDomain, getShopDomain and getStoreName all return, so the three
 * names always agree. Setters write one field each with no checks, so any value, null included, is
 * kept as given.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** The stored shop, keyed by its domain, with its languages and policies. */
public class ShopInfo extends RealmObject {
    /**
     * Realm primary key: at most one stored shop per domain value.
     */
    @PrimaryKey
    public String domain;
    public String storefrontToken;
    public String email;
    public String phone;
    public String address;
    public String currency;
    public String timezone;
    public String locale;
    public String country;
    public boolean taxIncluded;
    public RealmList<PolicyItem> policies;
    public RealmList<LocaleItem> locales;

    public String getDomain() {
        return domain;
    }

    public String getShopDomain() {
        return domain;
    }

    /** Search services name the shop by its domain. */
    public String getStoreName() {
        return domain;
    }

    /**
     * Read by the application's getGraphClient, which falls back to the "shop.storefrontToken"
     * system property when this is empty.
     */
    public String getStorefrontToken() {
        return storefrontToken;
    }

    /**
     * Returns the locales list itself under another name.
     */
    public RealmList<LocaleItem> getLanguages() {
        return locales;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTaxIncluded(boolean taxIncluded) {
        this.taxIncluded = taxIncluded;
    }

    public void setPolicies(RealmList<PolicyItem> policies) {
        this.policies = policies;
    }

    public void setLocales(RealmList<LocaleItem> locales) {
        this.locales = locales;
    }
}
