/*
 * A Realm-stored record of the app's settings. Setters fill its plain fields from the loaded
 * config, and getters read them back, several under other names. Flags mix primitive booleans,
 * which default to false, with boxed Booleans, which stay null until set. Nested settings and
 * lists link to other Realm objects.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import model.MenuItem;

/**
 * The stored app settings, keyed by the app id. locale is the language the settings came in;
 * selectedLanguage is the one the app shows, and languageChanged tells that the two differ.
 */
public class AppSettings extends RealmObject {
    /**
     * As the Realm primary key, storeId must be unique among stored settings.
     */
    @PrimaryKey
    public String storeId;
    public String storeKey;
    public long version;
    public String locale;
    public String selectedLanguage;
    /**
     * Boxed, so it is null until set, not false.
     */
    public Boolean languageChanged;
    public String timezone;
    public String clientId;
    public String domain;
    public String logo;
    public String splash;
    public String banner;
    public String sortOrder;
    public String startPage;
    public String checkoutScrollElement;
    /**
     * The multi-currency flag, read through isMultiCurrencyActive.
     */
    public Boolean currency;
    public Boolean taxIncluded;
    public Boolean guestCheckout;
    public Boolean flag;
    public Boolean soldOutLabelEnabled;
    /**
     * Primitive flags read false when the config never sets them.
     */
    public boolean showPrices;
    public boolean reviews;
    public boolean loggedIn;
    public boolean wishlist;
    public boolean search;
    public boolean cart;
    public boolean recent;
    public boolean loyalty;
    public boolean blog;
    public boolean page;
    public boolean showcase;
    public boolean autoSync;
    public boolean hasCoupons;
    public boolean hasPoints;
    public boolean hasReviews;
    public boolean hasGift;
    public boolean chatEnabled;
    public boolean outOfStockTitleEnabled;
    public boolean quickAddToCartEnabled;
    public boolean vendorEnabled;
    public boolean inAppLinkHandlingEnabled;
    public int pageSize;
    public int maxItems;
    public int pageLimit;
    /**
     * Single linked objects that may be null when the config has none.
     */
    public TagHolder featureFlags;
    public ForceUpdateInfo forceUpdate;
    public MarketingPermissionItem marketing;
    public InstalmentConfigItem instalment;
    /**
     * Each list holds Realm objects stored with these settings.
     */
    public RealmList<MessageItem> messages;
    public RealmList<PaymentOption> paymentOptions;
    public RealmList<NotificationOfflineItem> notifications;
    public RealmList<MenuItem> menus;

    public RealmList<MenuItem> getMenus() {
        return menus;
    }

    public String getLogoUrl() {
        return logo;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Returns locale, the language the settings came in, not selectedLanguage.
     */
    public String getLanguage() {
        return locale;
    }

    /**
     * The page size is stored as pageSize and read under this name.
     */
    public int getResultsPerPage() {
        return pageSize;
    }

    public boolean isRecentlyViewedEnabled() {
        return recent;
    }

    /**
     * Boolean.TRUE.equals turns a null currency into false, so callers get a plain boolean.
     */
    public boolean isMultiCurrencyActive() {
        return Boolean.TRUE.equals(currency);
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean isOutOfStockTitleEnabled() {
        return outOfStockTitleEnabled;
    }

    public boolean isQuickAddToCartEnabled() {
        return quickAddToCartEnabled;
    }

    /**
     * Unlike isMultiCurrencyActive, this returns the Boolean as stored, so callers must handle
     * null.
     */
    public Boolean isSoldOutLabelEnabled() {
        return soldOutLabelEnabled;
    }

    public boolean isVendorEnabled() {
        return vendorEnabled;
    }

    public String getCheckoutScrollElement() {
        return checkoutScrollElement;
    }

    public boolean isInAppLinkHandlingEnabled() {
        return inAppLinkHandlingEnabled;
    }

    /**
     * Each setter only assigns its field. On a managed Realm object, setters must run inside a
     * write transaction.
     */
    public void setVersion(long version) {
        this.version = version;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setWishlist(boolean wishlist) {
        this.wishlist = wishlist;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public void setCart(boolean cart) {
        this.cart = cart;
    }

    public void setRecent(boolean recent) {
        this.recent = recent;
    }

    public void setLoyalty(boolean loyalty) {
        this.loyalty = loyalty;
    }

    public void setBlog(boolean blog) {
        this.blog = blog;
    }

    public void setPage(boolean page) {
        this.page = page;
    }

    public void setShowcase(boolean showcase) {
        this.showcase = showcase;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public void setHasCoupons(boolean hasCoupons) {
        this.hasCoupons = hasCoupons;
    }

    public void setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
    }

    public void setHasReviews(boolean hasReviews) {
        this.hasReviews = hasReviews;
    }

    public void setHasGift(boolean hasGift) {
        this.hasGift = hasGift;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public void setPageLimit(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public void setMarketing(MarketingPermissionItem marketing) {
        this.marketing = marketing;
    }

    public void setInstalment(InstalmentConfigItem instalment) {
        this.instalment = instalment;
    }

    /**
     * Replaces the whole list reference rather than adding to the current list.
     */
    public void setPaymentOptions(RealmList<PaymentOption> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    public void setNotifications(RealmList<NotificationOfflineItem> notifications) {
        this.notifications = notifications;
    }
}
