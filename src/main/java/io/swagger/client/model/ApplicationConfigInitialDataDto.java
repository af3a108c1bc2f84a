/*
 * Gson fills this class through the @SerializedName keys, and it is read only through getters
 * because it has no setters. Every field has a wrapper or object type, so a key missing from the
 * JSON stays null rather than false or 0, and callers must check for null before unboxing. Nested
 * objects and lists come from their own model classes.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The app settings of the initial data reply.
 */
public class ApplicationConfigInitialDataDto {
    /**
     * A value that is not a whole number within long range makes Gson throw, and executeAsync then
     * sends the whole reply to onFailure.
     */
    @SerializedName("version")
    private Long version;
    @SerializedName("locale")
    private String locale;
    @SerializedName("appName")
    private String appName;
    @SerializedName("appId")
    private String appId;
    @SerializedName("active")
    private Boolean active;
    @SerializedName("clientId")
    private String clientId;
    @SerializedName("showPrices")
    private Boolean showPrices;
    /**
     * This is an object, not a flag: it is null when the key is absent, and its versions list can
     * be null as well.
     */
    @SerializedName("forceClear")
    private ForceClear forceClear;
    @SerializedName("flag")
    private Boolean flag;
    @SerializedName("showcase")
    private Boolean showcase;
    @SerializedName("taxIncluded")
    private Boolean taxIncluded;
    @SerializedName("debugEnabled")
    private Boolean debugEnabled;
    /**
     * InstalmentConfigDto reads a key of the same name as text; here it is read as a Boolean.
     */
    @SerializedName("currency")
    private Boolean currency;
    /**
     * Null when the key is absent; the link, message and version list are in ForceUpdate.
     */
    @SerializedName("forceUpdate")
    private ForceUpdate forceUpdate;
    @SerializedName("reviews")
    private Boolean reviews;
    @SerializedName("hasCoupons")
    private Boolean hasCoupons;
    /**
     * pageLimit, pageSize and maxItems are three separate keys, and none of them is derived from
     * another.
     */
    @SerializedName("pageLimit")
    private Integer pageLimit;
    /**
     * A nested object whose options stay untyped, as Gson reads them.
     */
    @SerializedName("instalment")
    private InstalmentConfigDto instalment;
    @SerializedName("domain")
    private String domain;
    @SerializedName("sortOrder")
    private String sortOrder;
    @SerializedName("hasPoints")
    private Boolean hasPoints;
    @SerializedName("timezone")
    private String timezone;
    /**
     * Null when the key is absent, so sign-up code must check it before asking for permissions.
     */
    @SerializedName("marketingPermission")
    private MarketingPermission marketingPermission;
    /**
     * Each message's date is parsed by the Joda converter registered on ApiClient's Gson.
     */
    @SerializedName("messages")
    private List<ApplicationMessage> messages;
    @SerializedName("guestCheckout")
    private Boolean guestCheckout;
    /**
     * Null when the key is missing and empty when the JSON array is empty; these are two cases to
     * tell apart.
     */
    @SerializedName("notifications")
    private List<NotificationOfflineDTO> notifications;
    @SerializedName("recent")
    private Boolean recent;
    @SerializedName("pageSize")
    private Integer pageSize;
    @SerializedName("paymentOptions")
    private List<PaymentOptionDTO> paymentOptions;
    @SerializedName("logo")
    private String logo;
    @SerializedName("hasGift")
    private Boolean hasGift;
    @SerializedName("banner")
    private String banner;
    @SerializedName("wishlist")
    private Boolean wishlist;
    /**
     * A Boolean, unlike the Integer keys pageSize and pageLimit next to it.
     */
    @SerializedName("page")
    private Boolean page;
    @SerializedName("startPage")
    private String startPage;
    @SerializedName("maxItems")
    private Integer maxItems;
    @SerializedName("hasReviews")
    private Boolean hasReviews;
    @SerializedName("splash")
    private String splash;
    @SerializedName("loyalty")
    private Boolean loyalty;
    @SerializedName("trial")
    private Boolean trial;
    @SerializedName("autoSync")
    private Boolean autoSync;

    public Long getVersion() {
        return version;
    }

    public String getLocale() {
        return locale;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppId() {
        return appId;
    }

    public Boolean getActive() {
        return active;
    }

    public String getClientId() {
        return clientId;
    }

    public Boolean getShowPrices() {
        return showPrices;
    }

    public ForceClear getForceClear() {
        return forceClear;
    }

    public Boolean getFlag() {
        return flag;
    }

    public Boolean getShowcase() {
        return showcase;
    }

    public Boolean getTaxIncluded() {
        return taxIncluded;
    }

    public Boolean getDebugEnabled() {
        return debugEnabled;
    }

    public Boolean getCurrency() {
        return currency;
    }

    public ForceUpdate getForceUpdate() {
        return forceUpdate;
    }

    public Boolean getReviews() {
        return reviews;
    }

    public Boolean getHasCoupons() {
        return hasCoupons;
    }

    public Integer getPageLimit() {
        return pageLimit;
    }

    public InstalmentConfigDto getInstalment() {
        return instalment;
    }

    public String getDomain() {
        return domain;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public Boolean getHasPoints() {
        return hasPoints;
    }

    public String getTimezone() {
        return timezone;
    }

    public MarketingPermission getMarketingPermission() {
        return marketingPermission;
    }

    /**
     * The getters return the stored references, so changing a returned list changes this object.
     */
    public List<ApplicationMessage> getMessages() {
        return messages;
    }

    public Boolean getGuestCheckout() {
        return guestCheckout;
    }

    public List<NotificationOfflineDTO> getNotifications() {
        return notifications;
    }

    public Boolean getRecent() {
        return recent;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public List<PaymentOptionDTO> getPaymentOptions() {
        return paymentOptions;
    }

    public String getLogo() {
        return logo;
    }

    public Boolean getHasGift() {
        return hasGift;
    }

    public String getBanner() {
        return banner;
    }

    public Boolean getWishlist() {
        return wishlist;
    }

    public Boolean getPage() {
        return page;
    }

    public String getStartPage() {
        return startPage;
    }

    public Integer getMaxItems() {
        return maxItems;
    }

    public Boolean getHasReviews() {
        return hasReviews;
    }

    public String getSplash() {
        return splash;
    }

    public Boolean getLoyalty() {
        return loyalty;
    }

    public Boolean getTrial() {
        return trial;
    }

    public Boolean getAutoSync() {
        return autoSync;
    }
}
