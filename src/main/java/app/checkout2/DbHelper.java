package app.checkout2;

import android.content.Context;

import java.util.Date;
import java.util.List;

import app.checkout.ResultCallback;
import app.model.AppSettings;
import app.model.MessageItem;
import app.model.ShopInfo;
import app.model.ThemeSettings;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;
import model.AppConfig;
import model.Article;
import model.Collection;
import model.Customer;
import model.FastActions;
import model.MenuItem;
import model.Page;
import model.Product;
import model.ProductVariant;

/**
 * Reads and writes the app's stored data. Settings, theme, shop and customer are stored once each;
 * the rest is looked up by id or handle. Methods without a Realm argument use the default
 * instance.
 */
public final class DbHelper {

    public static AppSettings getAppSettings(Realm realm) {
        return realm.where(AppSettings.class).findFirst();
    }

    public static AppSettings findAppSettings(Realm realm) {
        return getAppSettings(realm);
    }

    public static AppSettings getSettings(Realm realm) {
        return getAppSettings(realm);
    }

    public static ThemeSettings getThemeSettings(Realm realm) {
        return realm.where(ThemeSettings.class).findFirst();
    }

    /** "SQUARE", "FILL" or another display type of product images, from the stored theme. */
    public static String getImageDisplayType() {
        return getThemeSettings(Realm.getDefaultInstance()).imageDisplayType;
    }

    public static ShopInfo getShop(Realm realm) {
        return realm.where(ShopInfo.class).findFirst();
    }

    public static ShopInfo getShopSettings(Realm realm) {
        return getShop(realm);
    }

    public static ShopInfo findShopConfig(Realm realm) {
        return getShop(realm);
    }

    public static Customer getCustomer(Realm realm) {
        return realm.where(Customer.class).findFirst();
    }

    public static Customer findCustomer(Realm realm) {
        return getCustomer(realm);
    }

    public static Product getProduct(Realm realm, String id) {
        return realm.where(Product.class).equalTo("id", id).findFirst();
    }

    public static Product findProduct(Realm realm, String id) {
        return getProduct(realm, id);
    }

    public static Product findProductDetail(Realm realm, String id) {
        return getProduct(realm, id);
    }

    public static Product findProductById(String id) {
        return getProduct(Realm.getDefaultInstance(), id);
    }

    public static Product getProductByHandle(Realm realm, String handle) {
        return realm.where(Product.class).equalTo("handle", handle).findFirst();
    }

    public static RealmResults<Product> findFavorites(Realm realm) {
        return realm.where(Product.class).equalTo("favorite", true).findAll();
    }

    public static ProductVariant getVariant(Realm realm, String id) {
        return realm.where(ProductVariant.class).equalTo("id", id).findFirst();
    }

    public static ProductVariant findVariant(Realm realm, String id) {
        return getVariant(realm, id);
    }

    /** The stored product that has the variant, or null when either is not stored. */
    public static Product getProductOfVariant(String variantId) {
        Realm realm = Realm.getDefaultInstance();
        ProductVariant variant = getVariant(realm, variantId);
        return variant == null ? null : getProduct(realm, variant.getProductId());
    }

    public static Collection getCollection(Realm realm, String id) {
        return realm.where(Collection.class).equalTo("id", id).findFirst();
    }

    /** The collection that the app's menus and categories know by categoryId. */
    public static Collection findCollection(String categoryId) {
        return Realm.getDefaultInstance().where(Collection.class).equalTo("categoryID", categoryId).findFirst();
    }

    public static Collection getCategoryByHandle(Realm realm, String handle) {
        return realm.where(Collection.class).equalTo("handle", handle).findFirst();
    }

    public static RealmResults<Article> getArticles(Realm realm) {
        return realm.where(Article.class).findAll();
    }

    /** The page that holds a product detail tab, stored under the tab's name as its handle. */
    public static Page getCachedTab(String tab) {
        return Realm.getDefaultInstance().where(Page.class).equalTo("handle", tab).findFirst();
    }

    public static MenuItem findMenuItem(Realm realm, String id) {
        return realm.where(MenuItem.class).equalTo("id", id).findFirst();
    }

    /** The review integration, when it is stored and active. */
    public static AppConfig findReviewItem(Realm realm) {
        return realm.where(AppConfig.class).equalTo("name", "review").equalTo("active", true).findFirst();
    }

    /**
     * Stores the objects in one transaction, each replacing the stored one with its id. The
     * callback gets true and the stored objects, or false when a write failed.
     */
    public static void saveProducts(List<? extends RealmModel> objects, ResultCallback callback) {
        RealmList<RealmModel> stored;
        try {
            stored = save(objects);
        } catch (RuntimeException e) {
            callback.onResult(false);
            return;
        }
        callback.onResult(true, stored);
    }

    public static void saveAll(List<? extends RealmModel> objects, ResultCallback callback) {
        saveProducts(objects, callback);
    }

    public static void saveCollectionItems(List<? extends RealmModel> collections, ResultCallback callback) {
        saveProducts(collections, callback);
    }

    public static void saveProduct(Product product, ResultCallback callback) {
        RealmList<Product> products = new RealmList<>();
        products.add(product);
        saveProducts(products, callback);
    }

    public static void saveList(List<? extends RealmModel> objects) {
        save(objects);
    }

    public static void saveItemList(List<? extends RealmModel> objects) {
        save(objects);
    }

    public static void savePage(Page page) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(page);
        realm.commitTransaction();
    }

    public static void saveFastActions(FastActions fastActions) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(fastActions);
        realm.commitTransaction();
    }

    private static RealmList<RealmModel> save(List<? extends RealmModel> objects) {
        Realm realm = Realm.getDefaultInstance();
        RealmList<RealmModel> stored = new RealmList<>();
        realm.beginTransaction();
        try {
            for (RealmModel object : objects) {
                stored.add(realm.copyToRealmOrUpdate(object));
            }
        } finally {
            realm.commitTransaction();
        }
        return stored;
    }

    /** Keeps the customer's Storefront token and its expiry; the login time is now. */
    public static void saveAccessToken(Realm realm, String token, Date expiry) {
        realm.beginTransaction();
        Customer customer = getCustomer(realm);
        if (customer == null) {
            customer = realm.copyToRealm(new Customer());
        }
        customer.accessToken = token;
        customer.expiry = expiry;
        customer.lastLogin = new Date();
        realm.commitTransaction();
    }

    /** The language the app shows; the stored settings keep it until they are replaced. */
    public static void setLanguage(String code) {
        Realm realm = Realm.getDefaultInstance();
        AppSettings settings = getAppSettings(realm);
        if (settings != null) {
            realm.beginTransaction();
            settings.selectedLanguage = code;
            realm.commitTransaction();
        }
    }

    public static void saveLocale(String code) {
        setLanguage(code);
    }

    /** Whether the shown language differs from the one the settings came in. */
    public static void setLanguageChanged(Boolean changed) {
        Realm realm = Realm.getDefaultInstance();
        AppSettings settings = getAppSettings(realm);
        if (settings != null) {
            realm.beginTransaction();
            settings.languageChanged = changed;
            realm.commitTransaction();
        }
    }

    public static void setLocaleEnabled(Boolean enabled) {
        setLanguageChanged(enabled);
    }

    /**
     * Deletes the stored data. keepCustomer keeps the logged-in customer; keepMessages keeps the
     * app messages, so their read state outlives the settings that list them.
     */
    public static void clearDatabase(Realm realm, Context context, boolean keepCustomer, boolean keepMessages) {
        List<Customer> customers = keepCustomer ? realm.copyFromRealm(realm.where(Customer.class).findAll()) : null;
        List<MessageItem> messages = keepMessages ? realm.copyFromRealm(realm.where(MessageItem.class).findAll()) : null;
        realm.beginTransaction();
        realm.deleteAll();
        if (customers != null) {
            for (Customer customer : customers) {
                realm.copyToRealm(customer);
            }
        }
        if (messages != null) {
            for (MessageItem message : messages) {
                realm.copyToRealmOrUpdate(message);
            }
        }
        realm.commitTransaction();
    }

    /** A change of store starts again from an empty database. */
    public static void reloadStoreData(Realm realm, Context context, boolean keepCustomer, boolean keepMessages) {
        clearDatabase(realm, context, keepCustomer, keepMessages);
    }
}
