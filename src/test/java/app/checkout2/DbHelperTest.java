/*
 * Exercises DbHelper's Realm-backed saves, lookups and clearing, plus AppConfig queries, against
 * the default Realm emptied before each test. product() builds an unmanaged product with one
 * variant, and store() writes any models with copyToRealmOrUpdate in a single transaction. Save
 * methods report through a shared ResultCallback that records each success flag and its arguments
 * in results, so tests read results.get(0) for the first answer. Further tests check the Realm
 * rules the helper works within: writes need a transaction, deleted objects turn invalid, and
 * instances on one thread are reference-counted.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import app.model.AppSettings;
import app.model.ExtraField;
import app.model.LocaleItem;
import app.model.MessageItem;
import app.model.ShopInfo;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import model.AppConfig;
import model.Collection;
import model.Customer;
import model.Page;
import model.Product;
import model.ProductVariant;

public class DbHelperTest {
    private final List<Object[]> results = new ArrayList<>();
    /**
     * Each answer is appended as {success, args}, so index 0 is the first callback a test
     * triggered.
     */
    private final app.checkout.ResultCallback callback = (success, args) -> results.add(new Object[]{success, args});

    @Before
    public void emptyStore() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        // Closing balances this getDefaultInstance, so set-up leaves no extra open reference on
        // the thread's count.
        realm.close();
    }

    private static Product product(String id, String handle, Double price, String variantId) {
        Product product = new Product();
        product.id = id;
        product.handle = handle;
        product.price = price;
        ProductVariant variant = new ProductVariant();
        variant.id = variantId;
        variant.productId = id;
        // copyToRealmOrUpdate follows links, so saving the product also stores this variant;
        // getProductOfVariant depends on that.
        product.variants = new RealmList<>();
        product.variants.add(variant);
        return product;
    }

    private static void store(Object... objects) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Object object : objects) {
            // An object whose primary key matches a stored one overwrites it instead of adding a
            // row.
            realm.copyToRealmOrUpdate((io.realm.RealmModel) object);
        }
        realm.commitTransaction();
    }

    @Test
    public void savedProductsReplaceTheStoredOneWithTheirIdAndBringTheirVariants() {
        Product first = product("p1", "shirt", 10.0, "v1");
        RealmList<Product> page = new RealmList<>();
        page.add(first);
        // The same page is saved twice, then a re-priced copy with id p1; the single row and price
        // 12.0 below show that every save upserts by id.
        DbHelper.saveProducts(page, callback);
        DbHelper.saveProducts(page, callback);
        DbHelper.saveProduct(product("p1", "shirt", 12.0, "v1"), callback);

        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(Product.class).findAll().size());
        Product stored = DbHelper.getProduct(realm, "p1");
        assertEquals(12.0, stored.getPrice(), 0);
        assertSame(stored, DbHelper.getProductOfVariant("v1"));
        assertSame(stored, DbHelper.getProductByHandle(realm, "shirt"));
        // v2 was never stored, so the variant lookup answers null.
        assertNull(DbHelper.getProductOfVariant("v2"));

        // The callback gets the stored copies; the caller's objects stay apart from the store.
        assertEquals(true, results.get(0)[0]);
        RealmList<?> saved = (RealmList<?>) ((Object[]) results.get(0)[1])[0];
        assertSame(stored, saved.get(0));
        assertNotSame(first, stored);
        // Changing the caller's object after the save doesn't reach the store; findProductById
        // still reads 12.0.
        first.price = 99.0;
        assertEquals(12.0, DbHelper.findProductById("p1").getPrice(), 0);
    }

    @Test
    public void aFailedSaveAnswersFalseAndLeavesNoTransactionOpen() {
        List<Customer> withoutId = new ArrayList<>();
        withoutId.add(new Customer());
        // A Customer with no id can't be saved, so the callback answers false.
        DbHelper.saveAll(withoutId, callback);
        assertEquals(false, results.get(0)[0]);
        // savePage runs on the same thread right after; the test passes only if it doesn't throw,
        // which needs the failed save to have closed its transaction.
        DbHelper.savePage(new Page());
    }

    @Test
    public void lookupsMatchTheFieldTheyName() {
        Product liked = product("p1", "a", 1.0, "v1");
        liked.favorite = true;
        Collection collection = new Collection();
        collection.id = "gid-c";
        collection.handle = "summer";
        // categoryID "42" differs from the remote id "gid-c", so an answer for "42" and null for
        // "gid-c" shows findCollection matches categoryID.
        collection.categoryID = "42";
        Page tab = new Page();
        tab.id = "page1";
        tab.handle = "shipping";
        store(liked, product("p2", "b", 1.0, "v2"), collection, tab);

        Realm realm = Realm.getDefaultInstance();
        // Only p1 is marked favorite, so p2 is filtered out.
        assertEquals(1, DbHelper.findFavorites(realm).size());
        assertEquals("p1", DbHelper.findFavorites(realm).get(0).getId());
        assertEquals("gid-c", DbHelper.findCollection("42").getRemoteId());
        assertEquals("42", DbHelper.getCategoryByHandle(realm, "summer").getCategoryID());
        assertNull(DbHelper.findCollection("gid-c"));
        assertEquals("page1", DbHelper.getCachedTab("shipping").getId());
        assertNull(DbHelper.getCachedTab("sizes"));
    }

    @Test
    public void theAccessTokenUpdatesTheOneStoredCustomer() {
        Realm realm = Realm.getDefaultInstance();
        // Two saves in a row leave one Customer row holding the later token and expiry, with
        // lastLogin set.
        DbHelper.saveAccessToken(realm, "old", new Date(1000));
        DbHelper.saveAccessToken(realm, "new", new Date(2000));
        assertEquals(1, realm.where(Customer.class).findAll().size());
        Customer customer = DbHelper.findCustomer(realm);
        assertEquals("new", customer.getAccessToken());
        assertEquals(2000, customer.getExpiry().getTime());
        assertNotNull(customer.getLastLogin());
    }

    @Test
    public void languageWritesKeepTheLanguageTheSettingsCameIn() {
        DbHelper.setLanguage("de");
        // With no AppSettings stored, setLanguage has nothing to update and creates none.
        assertNull(DbHelper.getSettings(Realm.getDefaultInstance()));

        AppSettings settings = new AppSettings();
        settings.storeId = "app";
        settings.locale = "en";
        store(settings);
        DbHelper.setLanguage("de");
        DbHelper.setLanguageChanged(Boolean.TRUE);
        AppSettings stored = DbHelper.getSettings(Realm.getDefaultInstance());
        // setLanguage writes selectedLanguage; getLanguage still returns "en", the locale the
        // settings came in with.
        assertEquals("en", stored.getLanguage());
        assertEquals("de", stored.selectedLanguage);
        assertEquals(Boolean.TRUE, stored.languageChanged);
    }

    @Test
    public void clearingKeepsOnlyWhatItsFlagsName() {
        Realm realm = Realm.getDefaultInstance();
        AppSettings settings = new AppSettings();
        settings.storeId = "app";
        MessageItem message = new MessageItem();
        message.id = "m1";
        message.read = true;
        settings.messages = new RealmList<>();
        settings.messages.add(message);
        store(settings, product("p1", "a", 1.0, "v1"));
        DbHelper.saveAccessToken(realm, "token", new Date());

        // In these runs a true third argument keeps the customer and a true fourth one keeps the
        // read message, while settings and products go; reloadStoreData with both false drops the
        // customer too.
        DbHelper.clearDatabase(realm, null, true, true);
        assertNull(DbHelper.getAppSettings(realm));
        assertNull(DbHelper.getProduct(realm, "p1"));
        assertEquals("token", DbHelper.getCustomer(realm).getAccessToken());
        assertTrue(realm.where(MessageItem.class).equalTo("id", "m1").findFirst().isRead());

        DbHelper.clearDatabase(realm, null, true, false);
        assertNull(realm.where(MessageItem.class).findFirst());
        assertNotNull(DbHelper.getCustomer(realm));

        DbHelper.reloadStoreData(realm, null, false, false);
        assertNull(DbHelper.getCustomer(realm));
    }

    @Test
    public void deletedObjectsTurnInvalidAndWritesNeedATransaction() {
        Product unstored = product("p1", "a", 1.0, "v1");
        // isValid is true even for an object never stored; only deletion from the Realm makes it
        // false.
        assertTrue(RealmObject.isValid(unstored));
        store(unstored);
        Realm realm = Realm.getDefaultInstance();
        Product stored = DbHelper.getProduct(realm, "p1");
        assertTrue(RealmObject.isValid(stored));

        // Deleting, copying and a nested beginTransaction each throw IllegalStateException; fail()
        // is reached only if one doesn't.
        try {
            stored.deleteFromRealm();
            fail("deleted outside a transaction");
        } catch (IllegalStateException expected) {
        }
        try {
            realm.copyToRealmOrUpdate(unstored);
            fail("stored outside a transaction");
        } catch (IllegalStateException expected) {
        }
        realm.beginTransaction();
        try {
            realm.beginTransaction();
            fail("nested transaction");
        } catch (IllegalStateException expected) {
        }
        stored.deleteFromRealm();
        realm.commitTransaction();
        assertFalse(RealmObject.isValid(stored));
        assertNull(DbHelper.getProduct(realm, "p1"));
        // The variant outlives its deleted product: the delete doesn't cascade.
        assertNotNull(DbHelper.getVariant(realm, "v1"));
    }

    @Test
    public void everyThreadSeesOneStoreAndCountsItsOwnReferences() throws Exception {
        // The save runs on another thread; after join the main thread's Realm sees it.
        Thread writer = new Thread(() -> DbHelper.saveProduct(product("p1", "a", 1.0, "v1"), callback));
        writer.start();
        writer.join();
        Realm realm = Realm.getDefaultInstance();
        assertNotNull(DbHelper.getProduct(realm, "p1"));

        Realm again = Realm.getDefaultInstance();
        // The same thread gets the same instance, so one close only lowers its count and the Realm
        // stays usable.
        assertSame(realm, again);
        again.close();
        assertNotNull(DbHelper.getProduct(realm, "p1"));
        // Closes until where() throws, which happens once every reference on this thread is
        // released; a fresh instance then still finds p1, so closing keeps the data.
        while (true) {
            try {
                realm.where(Product.class);
            } catch (IllegalStateException closed) {
                break;
            }
            realm.close();
        }
        assertNotNull(DbHelper.getProduct(Realm.getDefaultInstance(), "p1"));
    }

    @Test
    public void integrationsAnswerFromTheStoredConfig() {
        // With nothing stored, Klaviyo is inactive and its setting is null.
        assertFalse(AppConfig.isKlaviyoActive());
        assertNull(AppConfig.getIntegrationSetting("klaviyo", "klaviyoApiKey"));

        AppConfig klaviyo = new AppConfig();
        klaviyo.name = "klaviyo";
        klaviyo.active = true;
        klaviyo.settings = new RealmList<>();
        ExtraField key = new ExtraField();
        key.setKey("klaviyoApiKey");
        key.setValue("pk_1");
        klaviyo.settings.add(key);
        // A config that is only named "review" is stored, yet findReviewItem still answers null
        // below.
        AppConfig review = new AppConfig();
        review.name = "review";
        ShopInfo shop = new ShopInfo();
        shop.setDomain("shop.example");
        shop.setLocales(new RealmList<>());
        LocaleItem locale = new LocaleItem();
        locale.setCode("tr");
        shop.locales.add(locale);
        store(klaviyo, review, shop);

        assertTrue(AppConfig.isKlaviyoActive());
        assertEquals("pk_1", AppConfig.getIntegrationSetting("klaviyo", "klaviyoApiKey"));
        // The key is set only in settings, and getIntegrationData answers null for it.
        assertNull(AppConfig.getIntegrationData("klaviyo", "klaviyoApiKey"));
        assertNull(DbHelper.findReviewItem(Realm.getDefaultInstance()));
        assertTrue(AppConfig.hasDbLocales());
        assertEquals("tr", AppConfig.getLanguageOptions().get(0).getCode());
        assertEquals("shop.example", DbHelper.getShop(Realm.getDefaultInstance()).getDomain());
    }
}
