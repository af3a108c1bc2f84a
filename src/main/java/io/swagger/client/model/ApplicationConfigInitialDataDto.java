package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The app settings of the initial data reply.
 */
public class ApplicationConfigInitialDataDto {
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
    @SerializedName("currency")
    private Boolean currency;
    @SerializedName("forceUpdate")
    private ForceUpdate forceUpdate;
    @SerializedName("reviews")
    private Boolean reviews;
    @SerializedName("hasCoupons")
    private Boolean hasCoupons;
    @SerializedName("pageLimit")
    private Integer pageLimit;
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
    @SerializedName("marketingPermission")
    private MarketingPermission marketingPermission;
    @SerializedName("messages")
    private List<ApplicationMessage> messages;
    @SerializedName("guestCheckout")
    private Boolean guestCheckout;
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

    public Long a() {
        return version;
    }

    public String b() {
        return locale;
    }

    public String c() {
        return appName;
    }

    public String d() {
        return appId;
    }

    public Boolean e() {
        return active;
    }

    public String f() {
        return clientId;
    }

    public Boolean g() {
        return showPrices;
    }

    public ForceClear h() {
        return forceClear;
    }

    public Boolean i() {
        return flag;
    }

    public Boolean j() {
        return showcase;
    }

    public Boolean k() {
        return taxIncluded;
    }

    public Boolean l() {
        return debugEnabled;
    }

    public Boolean m() {
        return currency;
    }

    public ForceUpdate n() {
        return forceUpdate;
    }

    public Boolean o() {
        return reviews;
    }

    public Boolean p() {
        return hasCoupons;
    }

    public Integer q() {
        return pageLimit;
    }

    public InstalmentConfigDto r() {
        return instalment;
    }

    public String s() {
        return domain;
    }

    public String t() {
        return sortOrder;
    }

    public Boolean u() {
        return hasPoints;
    }

    public String v() {
        return timezone;
    }

    public MarketingPermission w() {
        return marketingPermission;
    }

    public List<ApplicationMessage> x() {
        return messages;
    }

    public Boolean y() {
        return guestCheckout;
    }

    public List<NotificationOfflineDTO> z() {
        return notifications;
    }

    public Boolean A() {
        return recent;
    }

    public Integer B() {
        return pageSize;
    }

    public List<PaymentOptionDTO> C() {
        return paymentOptions;
    }

    public String D() {
        return logo;
    }

    public Boolean E() {
        return hasGift;
    }

    public String F() {
        return banner;
    }

    public Boolean G() {
        return wishlist;
    }

    public Boolean H() {
        return page;
    }

    public String I() {
        return startPage;
    }

    public Integer J() {
        return maxItems;
    }

    public Boolean K() {
        return hasReviews;
    }

    public String L() {
        return splash;
    }

    public Boolean M() {
        return loyalty;
    }

    public Boolean N() {
        return trial;
    }

    public Boolean O() {
        return autoSync;
    }
}
