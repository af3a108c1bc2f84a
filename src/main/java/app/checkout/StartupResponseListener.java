/*
 * Responds to two startup answers for AppInitializer, chosen by variant. Variant 0 starts the
 * session only when the response equals "YES". Any other variant acts only on "OK". When currency
 * setup applies and multi-currency is on, it resolves a currency for the device's country, then
 * either stores it and fetches a rate through CurrencyRateCallback, or clears the stored choice
 * and opens the home screen. Otherwise it opens the home screen directly.
 */
package app.checkout;

import android.text.TextUtils;

import app.checkout2.ResponseListener;

import com.google.gson.Gson;
import com.belrito.BelritoApplication;
import com.belrito.base.util.AppHelper;

import currency.CurrencyRateCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import model.AppConfig;
import model.CountryCurrencyDefault;
import model.CountryDefaultsType;
import model.CurrencyGroup;

public final class StartupResponseListener implements ResponseListener {

    public final int variant;

    public final AppInitializer appInitializer;

    public StartupResponseListener(AppInitializer appInitializer, int variant) {
        this.variant = variant;
        this.appInitializer = appInitializer;
    }

    @Override // app.checkout2.ResponseListener
    public final void onResponse(Object obj) {
        switch (this.variant) {
            case 0:
                AppInitializer appInitializer = this.appInitializer;
                Objects.requireNonNull(appInitializer);
                // A null response throws NullPointerException and a non-String one throws
                // ClassCastException, while any other string is ignored.
                if (((String) obj).equals("YES")) {
                    appInitializer.startSession();
                    return;
                }
                return;
            default:
                AppInitializer appInitializer2 = this.appInitializer;
                Objects.requireNonNull(appInitializer2);
                // The response is compared with equals, with no cast, so any object equal to "OK"
                // passes and anything else ends with no action.
                if (obj.equals("OK")) {
                    if (!AppHelper.shouldSkipCurrencySetup() && AppConfig.isMultiCurrencyEnabled()) {
                        // A true stored boolean flag skips currency resolution entirely and goes
                        // straight to the home screen.
                        if (BelritoApplication.instance.preferences.getBoolean("shopneyMCChanged", false)) {
                            appInitializer2.launchHomeScreen();
                            return;
                        }
                        // Upper-casing with an English locale keeps the result independent of the
                        // device locale, so "usd" becomes "USD".
                        String baseCurrency = AppConfig.getCurrencyCode().toUpperCase(new Locale("en"));
                        String countryCode = AppHelper.getCountryCode(BelritoApplication.instance);
                        String currencyCode = "";
                        // With no country code, both lookups are skipped. currencyCode stays empty, so
                        // the stored selection is cleared.
                        if (!TextUtils.isEmpty(countryCode)) {
                            Locale locale = new Locale("en");
                            Type type = new CountryDefaultsType().type;
                            // The country defaults are parsed from an integration setting with
                            // Gson into a list of CountryCurrencyDefault, and a null or empty list
                            // skips the first search.
                            ArrayList countryDefaults = (ArrayList) new Gson().fromJson(AppConfig.getIntegrationSetting("shopneymc", "country_specific_defaults"), type);
                            String countryCurrency = "";
                            // a country-specific default wins over the currency groups
                            if (countryDefaults != null && countryDefaults.size() > 0) {
                                Iterator it = countryDefaults.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        CountryCurrencyDefault countryDefault = (CountryCurrencyDefault) it.next();
                                        // Both codes are lower-cased with an English locale, so
                                        // "DE" matches "de", and the first matching entry wins.
                                        if (countryCode.toLowerCase(locale).equals(countryDefault.getCountryCode().toLowerCase(locale))) {
                                            countryCurrency = countryDefault.getCurrencyCode();
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            // The currency groups are searched only when no country default
                            // matched.
                            if (TextUtils.isEmpty(countryCurrency)) {
                                ArrayList<CurrencyGroup> currencyGroups = AppConfig.getCurrencyGroups();
                                Locale locale2 = new Locale("en");
                                Iterator<CurrencyGroup> it2 = currencyGroups.iterator();
                                while (true) {
                                    if (it2.hasNext()) {
                                        CurrencyGroup group = it2.next();
                                        // Groups with a null or empty country list are passed
                                        // over.
                                        if (group.getCountries() != null && group.getCountries().size() > 0) {
                                            Iterator<CurrencyGroup.Country> it3 = group.getCountries().iterator();
                                            while (true) {
                                                if (it3.hasNext()) {
                                                    CurrencyGroup.Country country = it3.next();
                                                    if (countryCode.toLowerCase(locale2).equals(country.getCode().toLowerCase(locale2))) {
                                                        currencyCode = group.getCurrencyCode();
                                                        break;
                                                    }
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            } else {
                                currencyCode = countryCurrency;
                            }
                        }
                        // With a resolved code, this branch returns without opening the home
                        // screen itself, and what follows is left to CurrencyRateCallback.
                        if (!TextUtils.isEmpty(currencyCode)) {
                            // commit writes the preference synchronously, so the code is saved
                            // before the rate fetch begins.
                            BelritoApplication.instance.preferences.edit().putString("shopneyMCSelectedCurrencyCode", currencyCode).commit();
                            AppInitializer.fetchCurrencyRate(new CurrencyRateCallback(appInitializer2, baseCurrency));
                            return;
                        }
                        // With no resolved code, the stored selection is removed so that a
                        // previously saved code is not kept.
                        BelritoApplication.instance.preferences.edit().remove("shopneyMCSelectedCurrencyCode").commit();
                        appInitializer2.launchHomeScreen();
                        return;
                    }
                    // This point is reached when currency setup is skipped or multi-currency is
                    // off.
                    appInitializer2.launchHomeScreen();
                    return;
                }
                return;
        }
    }
}
