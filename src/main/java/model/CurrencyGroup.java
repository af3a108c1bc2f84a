/*
 * Plain holder for one multi-currency group, which AppConfig.getCurrencyGroups fills from JSON.
 */
package model;

import java.util.ArrayList;

/** A currency and the countries that use it. */
public class CurrencyGroup {
    public String currencyCode;
    public ArrayList<Country> countries;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public static class Country {
        /**
         * Null when the JSON entry had no code.
         */
        public String code;

        public String getCode() {
            return code;
        }
    }
}
