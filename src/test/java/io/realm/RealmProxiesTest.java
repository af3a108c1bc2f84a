/*
 * Each test runs inside one write transaction on the default Realm, which openEmptyStore empties
 * and close commits, so copied-in objects are managed and their setters can write straight away.
 * group() builds an unmanaged ProductInfoGroup with a linked Product and a chosen number of blank
 * ProductInfo entries. The tests copy these in and out and check proxy getters and setters, update
 * by primary key, detached copies, equality and printing. Further tests cover a RealmAny link
 * operator and an asset copy task.
 */
package io.realm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import entity.RealmString;
import io.realm.exceptions.RealmException;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.core.NativeRealmAny;
import model.Product;
import z8.ProductInfo;
import z8.ProductInfoGroup;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ProductInfoGroup and RealmString copied into and out of the realm through their proxies. */
@RunWith(RobolectricTestRunner.class)
public class RealmProxiesTest {
    /**
     * Opened before each test and closed after it, with its transaction open the whole time.
     */
    private Realm realm;

    @Before
    public void openEmptyStore() {
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The transaction stays open for the whole test and is committed only in close().
        realm.deleteAll();
    }

    @After
    public void close() {
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Every group gets position 2 and a product titled "Shirt". The infos are empty ProductInfo
     * objects.
     */
    private static ProductInfoGroup group(int id, String title, String productId, int infos) {
        ProductInfoGroup group = new ProductInfoGroup();
        group.setProductInfoGroupID(id);
        group.setTitle(title);
        group.setPosition(2);
        Product product = new Product();
        product.id = productId;
        product.title = "Shirt";
        group.setProduct(product);
        group.setProductInfos(new RealmList<>());
        for (int i = 0; i < infos; i++) {
            group.getProductInfos().add(new ProductInfo());
        }
        return group;
    }

    @Test
    public void copyOrUpdateStoresTheGroupWithItsLinksAndUpdatesItByPrimaryKey() {
        // Copying the group also copies its linked Product and each ProductInfo into the realm.
        ProductInfoGroup managed = realm.copyToRealmOrUpdate(group(1, "Care", "p1", 2));

        assertTrue(managed instanceof z8_ProductInfoGroupRealmProxy);
        assertEquals("Care", managed.getTitle());
        assertEquals(2, managed.getPosition());
        assertNull(managed.getContent());
        assertEquals("Shirt", managed.getProduct().getTitle());
        assertEquals(1, realm.where(Product.class).findAll().size());
        assertEquals(2, managed.getProductInfos().size());
        assertEquals(2, realm.where(ProductInfo.class).findAll().size());

        ProductInfoGroup update = group(1, "Fit", "p2", 1);
        // Same primary key 1, with a new title, a new product and a null info list.
        update.setProductInfos(null);
        ProductInfoGroup updated = realm.copyToRealmOrUpdate(update);

        List<ProductInfoGroup> stored = realm.where(ProductInfoGroup.class).findAll();
        // Still one group row: the update rewrote the existing row, and the earlier managed proxy
        // now reads "Fit".
        assertEquals(1, stored.size());
        assertEquals("Fit", stored.get(0).title);
        assertEquals("p2", updated.getProduct().getId());
        // A null list is stored as an empty list.
        assertEquals(0, updated.getProductInfos().size());
        assertEquals("Fit", managed.getTitle());
        // copyToRealm refuses a primary key that is already stored.
        assertThrows(IllegalArgumentException.class, () -> realm.copyToRealm(group(1, "Again", "p3", 0)));
    }

    @Test
    public void settersWriteTheStoredGroupAndTheKeyCannotChange() {
        ProductInfoGroup managed = realm.copyToRealmOrUpdate(group(2, "Care", "p1", 1));
        // A second handle to the same row, whose fields show what the setters wrote.
        ProductInfoGroup stored = realm.where(ProductInfoGroup.class).findFirst();

        // Each setter writes to the row at once, which the stored handle then shows.
        managed.setContent("Wash cold");
        managed.setPosition(7);
        managed.setTitle(null);
        assertEquals("Wash cold", stored.content);
        assertEquals(7, stored.position);
        assertNull(stored.title);

        ProductInfoGroup other = realm.copyToRealmOrUpdate(group(3, "Other", "p2", 1));
        managed.setProduct(other.getProduct());
        assertEquals("p2", stored.product.id);
        managed.setProduct(null);
        assertNull(managed.getProduct());
        // The three infos of group 4 are linked into group 3 by reference, then relinked in
        // reverse order. stored3[0] is therefore the same object as stored4[2].
        RealmList<ProductInfo> infos = realm.copyToRealmOrUpdate(group(4, "Infos", "p3", 3)).getProductInfos();
        other.setProductInfos(infos);
        RealmList<ProductInfo> reversed = new RealmList<>();
        for (int i = 2; i >= 0; i--) {
            reversed.add(infos.get(i));
        }
        other.setProductInfos(reversed);
        List<ProductInfo> stored4 = realm.where(ProductInfoGroup.class).equalTo("title", "Infos").findFirst().productInfos;
        List<ProductInfo> stored3 = realm.where(ProductInfoGroup.class).equalTo("title", "Other").findFirst().productInfos;
        assertEquals(3, stored3.size());
        assertSame(stored4.get(2), stored3.get(0));
        // Setting null clears the list to empty.
        other.setProductInfos(null);
        assertEquals(0, other.getProductInfos().size());
        // The primary key of a managed object cannot be changed.
        assertThrows(RealmException.class, () -> managed.setProductInfoGroupID(9));
        // An unmanaged Product cannot be set as a managed object's link.
        assertThrows(IllegalArgumentException.class, () -> managed.setProduct(new Product()));
    }

    @Test
    public void aDetachedCopyHoldsTheValuesAndCopiesOfTheLinks() {
        ProductInfoGroup managed = realm.copyToRealmOrUpdate(group(5, "Care", "p1", 2));

        // copyFromRealm returns unmanaged objects, including unmanaged copies of the links.
        ProductInfoGroup copy = realm.copyFromRealm(Collections.singletonList(managed)).get(0);

        assertFalse(copy instanceof RealmObjectProxy);
        assertEquals(5, copy.getProductInfoGroupID());
        assertEquals("Care", copy.getTitle());
        assertFalse(copy.getProduct() instanceof RealmObjectProxy);
        assertNotSame(realm.where(Product.class).findFirst(), copy.getProduct());
        assertEquals("Shirt", copy.getProduct().getTitle());
        assertEquals(2, copy.getProductInfos().size());
        assertFalse(copy.getProductInfos().isManaged());
        // Later changes to the managed object do not reach the copy.
        managed.setTitle("Changed");
        assertEquals("Care", copy.getTitle());
        // A current depth of 2 above the maximum depth of 1 yields no copy.
        assertNull(z8_ProductInfoGroupRealmProxy.createDetachedCopy(managed, 2, 1, new java.util.HashMap<>()));
    }

    @Test
    public void proxiesOfOneRowAreEqualAndPrintTheirValues() {
        ProductInfoGroup first = realm.copyToRealmOrUpdate(group(6, "Care", "p1", 3));
        // The same key updates the same row but returns a different proxy instance.
        ProductInfoGroup again = realm.copyToRealmOrUpdate(group(6, "Care", "p1", 3));
        ProductInfoGroup other = realm.copyToRealmOrUpdate(group(7, "Care", "p1", 3));

        assertNotSame(first, again);
        // Proxies of one row are equal and have the same hash. An unmanaged object with the same
        // values is not equal to them.
        assertEquals(first, again);
        assertEquals(first.hashCode(), again.hashCode());
        assertNotEquals(first, other);
        assertNotEquals(first, group(6, "Care", "p1", 3));
        // Links print as a type name and lists as their element type and size.
        assertEquals("ProductInfoGroup = proxy[{productInfoGroupID:6},{content:null},{position:2},{title:Care},"
                + "{product:Item},{productInfos:RealmList<ProductInfo>[3]}]", first.toString());

        // After the row is deleted, the old proxy prints "Invalid object".
        realm.where(ProductInfoGroup.class).equalTo("title", "Care").findFirst().deleteFromRealm();
        assertEquals("Invalid object", first.toString());
    }

    @Test
    public void realmStringsAreCopiedInEachTimeAndReadThroughTheirProxy() {
        RealmString value = new RealmString();
        value.setVal("red");

        // RealmString has no primary key, so each copyToRealm inserts a new row, giving two
        // unequal rows.
        RealmString managed = realm.copyToRealm(value);
        RealmString second = realm.copyToRealm(value);

        assertTrue(managed instanceof entity_RealmStringRealmProxy);
        assertEquals("RealmString = proxy[{val:red}]", managed.toString());
        assertNotEquals(managed, second);
        assertEquals(2, realm.where(RealmString.class).findAll().size());
        // A null value is written through to the stored row.
        managed.setVal(null);
        assertNull(realm.where(RealmString.class).findFirst().val);
        assertEquals("RealmString = proxy[{val:null}]", managed.toString());
        second.setVal("blue");
        RealmString copy = realm.copyFromRealm(Collections.singletonList(second)).get(0);
        assertFalse(copy instanceof RealmObjectProxy);
        assertEquals("blue", copy.getVal());
        // copyToRealmOrUpdate needs a primary key, which RealmString lacks.
        assertThrows(IllegalArgumentException.class, () -> realm.copyToRealmOrUpdate(value));
    }

    @Test
    public void theRealmAnyLinkOperatorResolvesTheLinkedObject() {
        ProductInfoGroup managed = realm.copyToRealmOrUpdate(group(8, "Care", "p1", 0));

        // Wraps the managed group in a NativeRealmAny. The operator resolves it to a
        // DynamicRealmObject that is read by field name.
        DynamicRealmModelRealmAnyOperator operator = new DynamicRealmModelRealmAnyOperator(realm, new NativeRealmAny((RealmObjectProxy) managed));

        assertEquals(DynamicRealmObject.class, operator.getTypedClass());
        assertEquals("Care", operator.getValue(DynamicRealmObject.class).get("title"));
    }

    @Test
    public void theAssetCopyTaskCopiesTheAssetFileOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Realm.init must run before the configuration and the copy task use the context.
        Realm.init(context);
        File file = new File(context.getFilesDir(), "seed.realm");
        RealmConfiguration configuration = new RealmConfiguration(file.getPath(), "favorite.json");

        // The first run copies the favorite.json asset into the missing file.
        new AssetFileCopyTask(file, configuration, false, null).run();

        byte[] asset;
        try (InputStream in = context.getAssets().open("favorite.json")) {
            asset = in.readAllBytes();
        }
        assertArrayEquals(asset, Files.readAllBytes(file.toPath()));
        // Once the file exists, a second run leaves its contents as they are.
        Files.write(file.toPath(), new byte[]{1});
        new AssetFileCopyTask(file, configuration, false, null).run();
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(file.toPath()));
    }
}
