package com.belrito;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.shopify.buy3.GraphClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.checkout2.DbHelper;
import app.model.AppSettings;
import app.model.CountdownItem;
import app.model.ShopInfo;
import io.realm.Realm;
import io.realm.RealmList;
import io.swagger.client.ApiClient;
import io.swagger.client.model.CategoryDto;
import model.AppConfig;
import model.ChatSession;
import model.Collection;
import model.MenuItem;
import model.Product;
import model.TagItem;
import okhttp3.OkHttpClient;

/**
 * The application: the session state every screen and request shares. The cart (variant id to
 * quantity) and the chosen currency are kept in the preferences; the rest lives as long as the
 * process.
 */
public class BelritoApplication extends Application {
    /** Storefront API version of the Shopify requests; its ids are base64 text. */
    public static final String SHOPIFY_API_VERSION = "2022-01";

    /** The running application. app and sharedInstance are the same object under other names. */
    public static BelritoApplication instance;
    public static BelritoApplication app;
    public static BelritoApplication sharedInstance;

    /** The app's preferences; sharedPreferences is the same object. */
    public SharedPreferences preferences;
    public SharedPreferences sharedPreferences;
    public ApiClient apiClient;
    /** The backend's token, from authenticate. */
    public String authToken;
    public String shopDomain;
    public String loyaltyToken;
    public String loyaltySecret;
    public String notificationId;
    public String themeName;
    /** The currency the customer chose, or null for the shop's own. */
    public String currency;
    public boolean multiStore;
    public boolean loggedIn;
    /** No customer is logged in: the e-mail typed in the app stands for them. */
    public boolean guestMode = true;
    public boolean menuNeedsReload;
    public boolean catalogFlag;
    public Boolean loaded = Boolean.FALSE;
    public int showcaseLimit = 10;
    public int selectedShippingOption;

    public com.shopify.buy3.Storefront.Checkout checkout;
    public boolean discountApplied;
    public double discountAmount = -1.0;
    public double discountAmountUsed;
    public boolean giftCardApplied;
    public double giftCardAmountUsed;
    public boolean automaticDiscount;
    public boolean shippingApplicable;

    /** Product ids to fetch at startup: deep links, favourites and the products of the cart. */
    public ArrayList<String> pendingProductIds = new ArrayList<>();
    public ArrayList<String> handles;
    public LinkedHashMap<String, Integer> favoriteIndexes;
    public HashMap<String, String> discountCodes;
    public ArrayList<CountdownItem> countdownItems;
    public RealmList<MenuItem> menuList;
    public List<CategoryDto> categories;
    public ArrayList<TagItem> reviewSorts;
    public List<String> availableCurrencies;
    public ArrayList<String> languageCodes;
    public ArrayList<Product> recentlyViewed;
    public ArrayList<ChatSession> chats;
    public List<Product> cachedProducts;
    public List<Collection> cachedCollections;
    /** Screens kept while the main screen lives, by tag. */
    public final HashMap<String, Object> screenCache = new HashMap<>();

    private final LinkedHashMap<String, Integer> cart = new LinkedHashMap<>();
    private GraphClient graphClient;
    private String graphClientKey;

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        app = this;
        sharedInstance = this;
        preferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        sharedPreferences = preferences;
        apiClient = new ApiClient();
        reloadSession();
    }

    /** Reads the session back from storage: currency, cart and whether a customer is logged in. */
    public void reloadSession() {
        currency = preferences.getString("currencyCode", null);
        cart.clear();
        try {
            JSONObject stored = new JSONObject(preferences.getString("cart", "{}"));
            Iterator<String> ids = stored.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                cart.put(id, stored.getInt(id));
            }
        } catch (JSONException e) {
            cart.clear();
        }
        // Startup writes new settings over the stored ones: the stored customer is the session.
        setLoggedIn(DbHelper.getCustomer(Realm.getDefaultInstance()) != null);
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        this.guestMode = !loggedIn;
        Realm realm = Realm.getDefaultInstance();
        AppSettings settings = DbHelper.getAppSettings(realm);
        if (settings != null && settings.loggedIn != loggedIn) {
            realm.beginTransaction();
            settings.loggedIn = loggedIn;
            realm.commitTransaction();
        }
    }

    public void setLoaded(Boolean loaded) {
        this.loaded = loaded;
    }

    /** The products asked for at startup have come: the app counts as loaded. */
    public void onProductsLoaded() {
        setLoaded(Boolean.TRUE);
    }

    /** Starts afresh after an order: an empty cart, no checkout, no discount or gift card. */
    public void refresh() {
        checkout = null;
        cart.clear();
        preferences.edit().remove("cart").apply();
        discountApplied = false;
        discountAmount = -1.0;
        discountAmountUsed = 0;
        giftCardApplied = false;
        giftCardAmountUsed = 0;
        automaticDiscount = false;
        cachedProducts = null;
        cachedCollections = null;
        screenCache.clear();
    }

    /** Drops what was built in the stored currency, which the shop no longer takes. */
    public void clearCache() {
        currency = null;
        preferences.edit().remove("currencyCode").apply();
        cachedProducts = null;
        cachedCollections = null;
        screenCache.clear();
    }

    /** The currency prices are asked in: the customer's choice, else the shop's. */
    public String getCurrencyCode() {
        return TextUtils.isEmpty(currency) ? AppConfig.getCurrencyCode() : currency;
    }

    public String getCurrency() {
        return getCurrencyCode();
    }

    public String getCurrentVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /** The theme the backend gave, else this build's. */
    public String getThemeName() {
        return TextUtils.isEmpty(themeName) ? BuildConfig.FLAVOR : themeName;
    }

    public ArrayList<Product> getRecentlyViewed() {
        if (recentlyViewed == null) {
            recentlyViewed = new ArrayList<>();
        }
        return recentlyViewed;
    }

    /** The products shown from memory, whose prices follow the currency. */
    public List<Product> getProducts() {
        return getRecentlyViewed();
    }

    /** The cart: variant id to quantity, in the order the variants were added. */
    public LinkedHashMap<String, Integer> getCartQuantities() {
        return cart;
    }

    public LinkedHashMap<String, Integer> getCartItems() {
        return cart;
    }

    public LinkedHashMap<String, Integer> getCart() {
        return cart;
    }

    /** Adds quantity of a variant to the cart; a total below 1 takes the variant out. */
    public void addToCart(String variantId, int quantity) {
        Integer current = cart.get(variantId);
        int total = (current == null ? 0 : current) + quantity;
        if (total < 1) {
            cart.remove(variantId);
        } else {
            cart.put(variantId, total);
        }
        preferences.edit().putString("cart", new JSONObject(cart).toString()).apply();
    }

    /** The products of the cart, by product id, with the quantity of all their variants. */
    public Map<String, Integer> getProductIdMap() {
        Map<String, Integer> products = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> line : cart.entrySet()) {
            Product product = DbHelper.getProductOfVariant(line.getKey());
            if (product != null) {
                Integer count = products.get(product.getId());
                products.put(product.getId(), (count == null ? 0 : count) + line.getValue());
            }
        }
        return products;
    }

    /** The stored products: id to handle. */
    public Map<String, String> getHandleMap() {
        Map<String, String> handles = new LinkedHashMap<>();
        for (Product product : Realm.getDefaultInstance().where(Product.class).findAll()) {
            handles.put(product.getId(), product.getHandle());
        }
        return handles;
    }

    /**
     * The Storefront client of the stored shop. The "shop.baseUrl" system property (such as
     * http://127.0.0.1:8080) replaces the shop's address, and "shop.storefrontToken" gives the
     * access token when the stored shop has none.
     */
    public synchronized GraphClient getGraphClient() {
        ShopInfo shop = DbHelper.getShop(Realm.getDefaultInstance());
        String domain = shop != null && !TextUtils.isEmpty(shop.getDomain()) ? shop.getDomain() : shopDomain;
        domain = System.getProperty("shop.baseUrl", domain);
        String token = shop != null && !TextUtils.isEmpty(shop.getStorefrontToken())
                ? shop.getStorefrontToken() : System.getProperty("shop.storefrontToken", "");
        String key = domain + " " + token;
        if (graphClient == null || !key.equals(graphClientKey)) {
            OkHttpClient http = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build();
            graphClient = new GraphClient(domain, token, SHOPIFY_API_VERSION, http);
            graphClientKey = key;
        }
        return graphClient;
    }

    public GraphClient getClient() {
        return getGraphClient();
    }
}
