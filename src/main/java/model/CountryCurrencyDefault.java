package model;

/** The currency a country gets by default. */
public class CountryCurrencyDefault {
    public String countryCode;
    public String currencyCode;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
