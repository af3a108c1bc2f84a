/*
 * Checks ProductMapper, which turns Storefront GraphQL objects and backend DTOs into the app's
 * Realm models. Each test builds its input by filling a Storefront object from a JSON literal or
 * by parsing a DTO with Gson. It then calls one mapper method and checks the mapped fields. The
 * default Realm is emptied before every test because fromEdges reads stored products, so a product
 * saved by one test would otherwise change another test's result.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import io.realm.RealmList;
import io.swagger.client.model.MenuDtoV2;
import io.swagger.client.model.ThemeConfigDTO;
import model.AppConfig;
import model.Collection;
import model.GiftCardRecord;
import model.MenuItem;
import model.Product;
import model.ProductVariant;

@RunWith(RobolectricTestRunner.class)
public class ProductMapperTest {
    /**
     * One product with a two-value Size option, one image with original and transformed sources,
     * and one variant priced 40.0 USD. That variant's single presentment price is 37.5 EUR with a
     * compare-at price of 45.0 EUR, and the differing currencies let the tests tell which price
     * the mapper picks.
     */
    private static final String PRODUCT = "{\"__typename\":\"Product\",\"id\":\"UHJvZHVjdC8x\",\"title\":\"Linen shirt\","
            + "\"handle\":\"linen-shirt\",\"vendor\":\"Belrito\",\"availableForSale\":true,\"tags\":[\"summer\",\"linen\"],"
            + "\"priceRange\":{\"minVariantPrice\":{\"currencyCode\":\"USD\",\"amount\":\"40.0\"}},"
            + "\"options\":[{\"id\":\"o1\",\"name\":\"Size\",\"values\":[\"S\",\"M\"]}],"
            + "\"images\":{\"edges\":[{\"node\":{\"id\":\"i1\",\"originalSrc\":\"https://cdn/o.jpg\",\"transformedSrc\":\"https://cdn/t.jpg\"}}]},"
            + "\"variants\":{\"edges\":[{\"node\":{\"id\":\"v1\",\"title\":\"S\",\"sku\":\"LS-S\",\"quantityAvailable\":3,"
            + "\"availableForSale\":true,\"priceV2\":{\"amount\":\"40.0\",\"currencyCode\":\"USD\"},"
            + "\"presentmentPrices\":{\"edges\":[{\"node\":{\"price\":{\"amount\":\"37.5\",\"currencyCode\":\"EUR\"},"
            + "\"compareAtPrice\":{\"amount\":\"45.0\",\"currencyCode\":\"EUR\"}}}]},"
            + "\"selectedOptions\":[{\"name\":\"Size\",\"value\":\"S\"}]}}]}}";

    /**
     * Realm accepts deleteAll only inside a write transaction. Without this, the favourite stored
     * by one test would be found by the next test's lookups.
     */
    @Before
    public void emptyStore() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    /**
     * fill returns the general response type, so the result is cast back. A fresh object on each
     * call keeps tests from sharing a mutated product.
     */
    private static Storefront.Product product() throws Exception {
        return (Storefront.Product) new Storefront.Product().fill(new JSONObject(PRODUCT));
    }

    /**
     * Price, compare-at price and currency come from the variant's first presentment price (37.5,
     * 45.0, EUR), not from priceV2 or priceRange (40.0 USD). The image URL is the transformed
     * source, and tags are joined with a bare comma, so summer and linen give "summer,linen".
     */
    @Test
    public void storefrontProductBecomesTheStoredModelInThePresentmentCurrency() throws Exception {
        Product product = ProductMapper.fromStorefront(product());
        assertEquals("UHJvZHVjdC8x", product.getId());
        assertEquals("Linen shirt", product.getTitle());
        assertEquals("linen-shirt", product.getHandle());
        assertEquals(Double.valueOf(37.5), product.getPrice());
        assertEquals(Double.valueOf(45.0), product.getComparePrice());
        assertEquals("EUR", product.getCurrencyCode());
        assertEquals("https://cdn/t.jpg", product.getImageUrl());
        assertEquals("summer,linen", product.getTagsText());
        // The Size option with values S and M becomes the first variant type, holding both values.
        assertEquals(2, product.getVariantTypes().get(0).values.size());
        ProductVariant variant = product.getVariants().get(0);
        // Each variant is given the id of the product it belongs to.
        assertEquals("UHJvZHVjdC8x", variant.getProductId());
        assertEquals(Integer.valueOf(3), variant.getQuantityAvailable());
        assertEquals("S", variant.getSelectedOptions().get(0).getValue());
    }

    /**
     * A product stored with favorite set is mapped again from a connection edge, and the result
     * still reports favourite. So fromEdges keeps the stored flag for a product with the same id
     * instead of taking the Storefront data's default.
     */
    @Test
    public void aStoredFavouriteStaysOneAndEdgesMapInOrder() throws Exception {
        Product stored = ProductMapper.fromStorefront(product());
        stored.favorite = true;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(stored);
        realm.commitTransaction();

        // The connection wraps the same fixture as the node of one edge with cursor c1, so exactly
        // one product is expected back.
        Storefront.ProductConnection page = (Storefront.ProductConnection) new Storefront.ProductConnection().fill(new JSONObject("{\"edges\":[{\"cursor\":\"c1\",\"node\":" + PRODUCT + "}]}"));
        RealmList<Product> products = ProductMapper.fromEdges(page.getEdges());
        assertEquals(1, products.size());
        assertTrue(products.get(0).isFavorite());
    }

    @Test
    public void collectionNodesBecomeCollectionsKnownByTheirNumber() throws Exception {
        // The category ID is the number at the end of the collection's global id, so a global id
        // ending in Collection/42 gives "42".
        Storefront.Collection node = (Storefront.Collection) new Storefront.Collection().fill(new JSONObject(
                "{\"__typename\":\"Collection\",\"id\":\"gid://shopify/Collection/42\",\"title\":\"Summer\",\"handle\":\"summer\"}"));
        List<?> items = ProductMapper.mapCollections(Arrays.asList((Storefront.Node) node), false);
        Collection collection = (Collection) items.get(0);
        assertEquals("42", collection.getCategoryID());
        assertEquals("Summer", collection.getTitle());
        // fromItems on an empty list gives an empty list, not null.
        assertTrue(ProductMapper.fromItems(new ArrayList<>(), "EUR").isEmpty());
    }

    /**
     * The sub menu's parent id is the enclosing menu's id, m1, and its value becomes its selected
     * value.
     */
    @Test
    public void menusKeepTheirSubMenusUnderTheirId() {
        MenuDtoV2 menu = new Gson().fromJson("{\"type\":\"GROUP\",\"id\":\"m1\",\"title\":\"Shop\","
                + "\"subMenus\":[{\"type\":\"CATEGORY\",\"id\":\"m2\",\"title\":\"Shirts\",\"value\":\"42\"}]}", MenuDtoV2.class);
        MenuItem item = ProductMapper.mapMenu(menu);
        assertEquals("GROUP", item.getMenuType());
        MenuItem sub = item.getSubItems().get(0);
        assertEquals("m1", sub.getParentId());
        assertEquals("CATEGORY", sub.getMenuType());
        assertEquals("42", sub.getSelectedValue());
    }

    /**
     * Of the two stores, only the named one yields a config. Its settings follow the JSON's key
     * order: the string mode is stored as "auto", while currency_groups, a list, is stored as its
     * JSON text.
     */
    @Test
    public void storesBecomeIntegrationsWithTheirSettings() {
        List<Object> stores = new Gson().fromJson("[{\"name\":\"shopneymc\",\"active\":true,\"settings\":{\"mode\":\"auto\","
                + "\"currency_groups\":[{\"currencyCode\":\"EUR\"}]}},{\"active\":true}]", List.class);
        RealmList<AppConfig> configs = ProductMapper.mapStores(stores);
        assertEquals(1, configs.size());
        assertTrue(configs.get(0).active);
        assertEquals("auto", configs.get(0).settings.get(0).value);
        assertEquals("[{\"currencyCode\":\"EUR\"}]", configs.get(0).settings.get(1).value);
        // A null store list gives null rather than an empty list.
        assertNull(ProductMapper.mapStores(null));
    }

    /**
     * The theme takes its id from the second argument and copies layout and colour from the DTO.
     * It falls back to SQUARE for the image display type, which the DTO leaves out.
     */
    @Test
    public void themeTakesItsSettingsAndDefaults() {
        ThemeConfigDTO dto = new Gson().fromJson("{\"layout\":\"LEFT_MENU\",\"themeName\":\"theme_2\",\"themeColor\":\"#112233\"}", ThemeConfigDTO.class);
        app.model.ThemeSettings theme = ProductMapper.mapTheme(dto, "app-1");
        assertEquals("app-1", theme.id);
        assertEquals("LEFT_MENU", theme.layout);
        assertEquals("#112233", theme.themeColor);
        assertEquals("SQUARE", theme.imageDisplayType);
    }

    /**
     * Only the card whose last characters match the end of a supplied code gets a record: x9k2
     * matches GIFT-CARD-X9K2 despite the case difference, while aaaa matches nothing. The order of
     * the cards does not matter, and the record pairs the card's id with the full code.
     */
    @Test
    public void giftCardsMatchTheCodesTheyWereAppliedWith() throws Exception {
        Storefront.AppliedGiftCard card = (Storefront.AppliedGiftCard) new Storefront.AppliedGiftCard().fill(new JSONObject("{\"id\":\"g1\",\"lastCharacters\":\"x9k2\"}"));
        Storefront.AppliedGiftCard other = (Storefront.AppliedGiftCard) new Storefront.AppliedGiftCard().fill(new JSONObject("{\"id\":\"g0\",\"lastCharacters\":\"aaaa\"}"));
        ArrayList<GiftCardRecord> records = ProductMapper.toGiftCardRecords(Arrays.asList(other, card),
                new ArrayList<>(Arrays.asList("GIFT-CARD-X9K2")));
        assertEquals(1, records.size());
        assertEquals("g1", records.get(0).id);
        assertEquals("GIFT-CARD-X9K2", records.get(0).code);
    }
}
