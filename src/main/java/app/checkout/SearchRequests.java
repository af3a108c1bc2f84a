/*
 * Builds search, suggest and filter URLs for whichever external search provider the configuration
 * enables, Searchspring or Boost Commerce, and sends GET requests for them through one shared
 * Volley queue. Each builder checks Searchspring first, so Searchspring wins when both are
 * enabled, and each returns an empty string when neither is. Page size and store name are read
 * from Realm-stored settings each time a URL is built. requestJson cancels the provider's pending
 * tagged requests before adding the new one, so only the newest request per provider stays
 * pending.
 */
package app.checkout;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belrito.BelritoApplication;
import com.belrito.base.util.AppHelper;

import filter.FilterItem;
import app.checkout2.DbHelper;
import model.AppConfig;
import model.PaginationArgs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class SearchRequests {

    /**
     * Shared across the whole app and created lazily by getRequestQueue; read it through that
     * method so it is never null.
     */
    public static RequestQueue requestQueue;

    /**
     * Sends a GET request for the given URL after cancelling the requests queued under the active provider's tag.
     */
    public static void requestJson(String url, ResponseListener listener) {
        // The response handler's mode encodes provider and outcome: 0 and 1 are Searchspring
        // success and error, and 2 and 3 are Boost Commerce. With neither provider enabled nothing
        // is sent and the listener never hears back.
        if (AppConfig.isSearchspringEnabled()) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.GET, url, null, new SearchResponseHandler(listener, url, 0), new SearchResponseHandler(url, listener, 1));
            // Cancelling before adding leaves at most one pending request under this tag, so an
            // older search cannot deliver after a newer one.
            getRequestQueue().cancelAll(androidx.constraintlayout.core.state.SearchspringRequestTag.VALUE);
            jsonObjectRequest.setTag(androidx.constraintlayout.core.state.SearchspringRequestTag.VALUE);
            getRequestQueue().add(jsonObjectRequest);
        } else if (AppConfig.isBoostCommerceEnabled()) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.GET, url, null, new SearchResponseHandler(listener, url, 2), new SearchResponseHandler(url, listener, 3));
            getRequestQueue().cancelAll(androidx.constraintlayout.core.state.BoostCommerceRequestTag.VALUE);
            jsonObjectRequest.setTag(androidx.constraintlayout.core.state.BoostCommerceRequestTag.VALUE);
            getRequestQueue().add(jsonObjectRequest);
        }
    }

    /**
     * Searchspring gets the autocomplete endpoint with query, collection, facets, page and sort.
     * Boost Commerce gets the search endpoint with the same inputs mapped to its own parameters.
     */
    public static String buildSearchUrl(@Nullable String text, @Nullable String collectionId, ArrayList<FilterItem> facets, int page, PaginationArgs paginationArgs) {
        if (AppConfig.isSearchspringEnabled()) {
            // resultsPerPage is read from the default Realm app settings on every call.
            StringBuilder urlBuilder = new StringBuilder("https://api.searchspring.net/api/search/autocomplete.json?siteId=" +
                    AppConfig.getSearchspringSiteId() + "&resultsFormat=native&resultsPerPage=" + DbHelper.getAppSettings(io.realm.Realm.getDefaultInstance()).getResultsPerPage() + "&bgfilter.ss_hidden=0");

            if (!TextUtils.isEmpty(text)) {
                // Text and facet keys and values are encoded; the collection id goes in as passed.
                urlBuilder.append("&q=").append(Uri.encode(text));
            }
            String c_id = collectionId;
            if (!TextUtils.isEmpty(c_id)) {
                urlBuilder.append("&bgfilter.collection_id=").append(c_id);
            }
            if (facets != null && facets.size() > 0) {
                for (FilterItem fac : facets) {
                    // Each facet adds one filter parameter; repeated keys are appended again, not
                    // merged.
                    urlBuilder.append("&filter.").append(Uri.encode(fac.key)).append("=").append(Uri.encode(fac.value));
                }
            }
            urlBuilder.append("&page=").append(page);
            if (paginationArgs != null && paginationArgs.sortKey != null) {
                // sortKey is appended without encoding, so sortKey price with descending true
                // gives &sort.price=desc.
                urlBuilder.append("&sort.").append(paginationArgs.sortKey).append("=").append(paginationArgs.descending ? "desc" : "asc");
            }

            return urlBuilder.toString();

        } else if (AppConfig.isBoostCommerceEnabled()) {
            // Store name, page and limit are put into the URL without encoding.
            StringBuilder urlBuilder = new StringBuilder("https://services.mybcapps.com/bc-sf-filter/search?shop=" +
                    DbHelper.getShopSettings(io.realm.Realm.getDefaultInstance()).getStoreName() + "&page=" + page + "&limit=" +
                    DbHelper.getAppSettings(io.realm.Realm.getDefaultInstance()).getResultsPerPage() + "&" + "build_filter_tree=true");

            // Any exception while appending stops the remaining parameters, and the URL built up
            // to that point is still returned.
            try {
                if (!TextUtils.isEmpty(text)) {
                    String encodedQuery = URLEncoder.encode(text, "utf-8");
                    urlBuilder.append("&q=").append(encodedQuery);
                }
                // A facet of type collection replaces collectionId; if several appear the last one
                // wins, and it is sent as collection_scope rather than as a filter parameter.
                String categoryId = collectionId;
                if (facets != null && facets.size() > 0) {
                    for (FilterItem fac : facets) {
                        if (fac.type != null && fac.type.equals("collection")) {
                            categoryId = fac.value;
                        } else if (!TextUtils.isEmpty(fac.type) && "review_ratings".equals(fac.type)) {
                            String reviewRatingFilter;
                            if (fac.exactRating) {
                                reviewRatingFilter = "&pf_r_review_ratings_show_exact_rating=true";
                            } else {
                                reviewRatingFilter = "&pf_r_review_ratings_show_exact_rating=false";
                            }

                            urlBuilder.append(reviewRatingFilter);
                            String encodedKey = URLEncoder.encode(fac.key, "utf-8");
                            int stars = ratingStars(fac);
                            urlBuilder.append("&").append(encodedKey).append("=").append(stars);
                        } else {
                            String encodedKey = URLEncoder.encode(fac.key, "utf-8");
                            String encodedValue = URLEncoder.encode(fac.value, "utf-8");
                            urlBuilder.append("&").append(encodedKey).append("=").append(encodedValue);
                        }
                    }
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    urlBuilder.append("&collection_scope=").append(categoryId);
                }
                // Only a non-empty String sortKey is sent, unencoded and with no direction part,
                // unlike the Searchspring form.
                if (paginationArgs != null && paginationArgs.sortKey != null && paginationArgs.sortKey instanceof String && !TextUtils.isEmpty((String) paginationArgs.sortKey)) {
                    urlBuilder.append("&sort=").append(paginationArgs.sortKey);
                }
                // Set multi-currency
                if (AppHelper.isMultiCurrencyEnabled()) {
                    // The English locale makes lowercasing independent of the device locale, so
                    // USD always becomes usd.
                    urlBuilder.append("&currency=").append(BelritoApplication.instance.getCurrencyCode().toLowerCase(new Locale("en")));
                }

                // The availability flags are always sent, as either true or false.
                if (AppConfig.isAvailableProductsOnly()) {
                    urlBuilder.append("&product_available=true&variant_available=true");
                } else {
                    urlBuilder.append("&product_available=false&variant_available=false");
                }
            } catch (Exception e) {
            }
            return urlBuilder.toString();
        }
        // With neither provider enabled the result is an empty URL.
        return "";
    }

    /**
     * Searchspring returns a fixed suggest endpoint that ignores text and collectionId. Boost
     * Commerce builds a suggest URL with the encoded text and an optional collection scope.
     */
    public static String buildSuggestUrl(String text, @Nullable String collectionId) {

        if (AppConfig.isSearchspringEnabled()) {
            return "https://suggest.searchspring.net/api/suggest/query";
        } else if (AppConfig.isBoostCommerceEnabled()) {
            String shopify_store_name = DbHelper.getShopSettings(io.realm.Realm.getDefaultInstance()).getStoreName();

            String urlStr = "";
            // Unlike the other builders, a failure here returns an empty string, for example when
            // text is null and URLEncoder.encode throws.
            try {
                String encodedQuery = URLEncoder.encode(text, "utf-8");
                StringBuilder urlBuilder = new StringBuilder("https://services.mybcapps.com/bc-sf-filter/search/suggest?shop=" +
                        shopify_store_name + "&q=" + encodedQuery + "&" + "build_filter_tree=true");
                String c_id = collectionId;
                if (!TextUtils.isEmpty(c_id)) {
                    urlBuilder.append("&collection_scope=").append(c_id);
                }
                if (AppConfig.isAvailableProductsOnly()) {
                    urlBuilder.append("&product_available=true&variant_available=true");
                } else {
                    urlBuilder.append("&product_available=false&variant_available=false");
                }

                urlStr = urlBuilder.toString();
            } catch (Exception e) {

            }
            return urlStr;
        }
        return "";
    }

    /**
     * Takes the same parameters as buildSearchUrl minus free text: Searchspring uses search.json
     * instead of autocomplete.json, and Boost Commerce uses the filter endpoint instead of search.
     */
    public static String buildFilterUrl(@Nullable String collectionId, ArrayList<FilterItem> facets, int page, PaginationArgs paginationArgs) {
        if (AppConfig.isSearchspringEnabled()) {
            StringBuilder urlBuilder = new StringBuilder("https://api.searchspring.net/api/search/search.json?siteId=" +
                    AppConfig.getSearchspringSiteId() + "&resultsFormat=native&resultsPerPage=" + DbHelper.getAppSettings(io.realm.Realm.getDefaultInstance()).getResultsPerPage() + "&bgfilter.ss_hidden=0");
            String c_id = collectionId;
            if (!TextUtils.isEmpty(c_id)) {
                urlBuilder.append("&bgfilter.collection_id=").append(c_id);
            }
            if (facets != null && facets.size() > 0) {
                for (FilterItem fac : facets) {
                    urlBuilder.append("&filter.").append(Uri.encode(fac.key)).append("=").append(Uri.encode(fac.value));
                }
            }
            urlBuilder.append("&page=").append(page);
            if (paginationArgs != null && paginationArgs.sortKey != null) {
                urlBuilder.append("&sort.").append(paginationArgs.sortKey).append("=").append(paginationArgs.descending ? "desc" : "asc");
            }

            return urlBuilder.toString();

        } else if (AppConfig.isBoostCommerceEnabled()) {
            // Facet, sort, currency and availability handling below matches the Boost Commerce
            // branch of buildSearchUrl.
            StringBuilder urlBuilder = new StringBuilder("https://services.mybcapps.com/bc-sf-filter/filter?shop=" +
                    DbHelper.getShopSettings(io.realm.Realm.getDefaultInstance()).getStoreName() + "&page=" + page + "&limit=" +
                    DbHelper.getAppSettings(io.realm.Realm.getDefaultInstance()).getResultsPerPage() + "&" + "build_filter_tree=true");

            try {
                String categoryId = collectionId;
                if (facets != null && facets.size() > 0) {
                    for (FilterItem fac : facets) {
                        if (fac.type != null && fac.type.equals("collection")) {
                            categoryId = fac.value;
                        } else if (!TextUtils.isEmpty(fac.type) && "review_ratings".equals(fac.type)) {
                            String reviewRatingFilter;
                            if (fac.exactRating) {
                                reviewRatingFilter = "&pf_r_review_ratings_show_exact_rating=true";
                            } else {
                                reviewRatingFilter = "&pf_r_review_ratings_show_exact_rating=false";
                            }

                            urlBuilder.append(reviewRatingFilter);
                            String encodedKey = URLEncoder.encode(fac.key, "utf-8");
                            int stars = ratingStars(fac);
                            urlBuilder.append("&").append(encodedKey).append("=").append(stars);
                        } else {
                            String encodedKey = URLEncoder.encode(fac.key, "utf-8");
                            String encodedValue = URLEncoder.encode(fac.value, "utf-8");
                            urlBuilder.append("&").append(encodedKey).append("=").append(encodedValue);
                        }
                    }
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    urlBuilder.append("&collection_scope=").append(categoryId);
                }
                if (paginationArgs != null && paginationArgs.sortKey != null && paginationArgs.sortKey instanceof String && !TextUtils.isEmpty((String) paginationArgs.sortKey)) {
                    urlBuilder.append("&sort=").append(paginationArgs.sortKey);
                }
                // Set multi-currency
                if (AppHelper.isMultiCurrencyEnabled()) {
                    urlBuilder.append("&currency=").append(BelritoApplication.instance.getCurrencyCode().toLowerCase(new Locale("en")));
                }

                if (AppConfig.isAvailableProductsOnly()) {
                    urlBuilder.append("&product_available=true&variant_available=true");
                } else {
                    urlBuilder.append("&product_available=false&variant_available=false");
                }
            } catch (Exception e) {
            }

            return urlBuilder.toString();
        }
        return "";
    }

    /**
     * Maps the lower bound of a rating range ("low:high" or "low-high") to a whole star count from 1 to 5.
     */
    public static int ratingStars(FilterItem filter) {
        // A value with neither separator leaves highValue at 0.0 and so gives 1 star.
        int rating = 1;
        double highValue = 0.0;
        if (filter.value.contains(":")) {
            // Only the part before the first separator is parsed; for example, 4.5:5 gives 4.5 and
            // then 5 stars.
            highValue = AppHelper.parseDouble(filter.value.split(":")[0]);
        } else if (filter.value.contains("-")) {
            highValue = AppHelper.parseDouble(filter.value.split("-")[0]);
        }

        // The ranges overlap by 0.01 at each boundary, but the first matching branch wins, so each
        // value maps to one count: below 1.5 gives 1, 1.5 up to under 2.5 gives 2, and so on up to
        // 4.5 and above giving 5.
        if (highValue < 1.5) {
            rating = 1;
        } else if (highValue > 1.49 && highValue < 2.5) {
            rating = 2;
        } else if (highValue > 2.49 && highValue < 3.5) {
            rating = 3;
        } else if (highValue > 3.49 && highValue < 4.5) {
            rating = 4;
        } else if (highValue > 4.49) {
            rating = 5;
        }

        return rating;

    }

    /**
     * Created from the application context on first use and reused after that.
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.belrito.base.util.OutsideAddress.newRequestQueue(BelritoApplication.instance.getApplicationContext());
        }
        return requestQueue;
    }
}
