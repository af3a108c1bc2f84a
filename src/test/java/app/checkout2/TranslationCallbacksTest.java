/*
 * Checks the callbacks that write a translation reply back into the objects its texts came from.
 * The mapping items sent with a request are matched by position to the reply's to_words array.
 * Each item's type, key and indices say which object and field gets the word. Once written, the
 * callback hands success and the same list to the next ResultCallback, which here records into
 * passedOn.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.shopify.buy3.Storefront;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.RealmList;
import mapping.ParsedMappingItem;
import model.Product;
import model.ProductVariant;
import model.ProductVariantType;
import model.VariantOption;

/** A translation reply is written into the objects its texts came from, which then go on. */
public class TranslationCallbacksTest {
    private final List<Object> passedOn = new ArrayList<>();
    /**
     * Records success and the first argument of every call, in call order.
     */
    private final app.checkout.ResultCallback next = (success, args) -> passedOn.add(Arrays.asList(success, args[0]));

    /**
     * index picks the object in the translated list. variantIndex and optionIndex pick the variant
     * type or variant, and the option within it.
     */
    private static ParsedMappingItem item(String type, String key, int index, int variantIndex, int optionIndex) {
        ParsedMappingItem item = new ParsedMappingItem();
        item.type = type;
        item.key = key;
        item.index = index;
        item.variantIndex = variantIndex;
        item.optionIndex = optionIndex;
        return item;
    }

    @SafeVarargs
    private static <T> RealmList<T> list(T... items) {
        RealmList<T> list = new RealmList<>();
        list.addAll(Arrays.asList(items));
        return list;
    }

    @Test
    public void productNamesVariantTypesAndOptionsAreTranslated() throws Exception {
        Product product = new Product();
        product.variantTypes = list(new ProductVariantType());
        ProductVariant variant = new ProductVariant();
        variant.options = list(new VariantOption(), new VariantOption());
        product.variants = list(variant);
        List<Product> products = Arrays.asList(new Product(), product);
        // All three items point at the second product (index 1), leaving the first untouched.
        // keyName sets the title, keyVariantType the name of variant type 0, and keyVariantInfo
        // the name of option 1 of variant 0, so Chapeau, Taille and Grand land in that order.
        ArrayList<ParsedMappingItem> sent = new ArrayList<>(Arrays.asList(item("product", "keyName", 1, 0, 0),
                item("product", "keyVariantType", 1, 0, 0), item("product", "keyVariantInfo", 1, 0, 1)));

        new ProductListUpdateCallback(sent, products, next).onResult(true, new JSONObject("{\"to_words\":[\"Chapeau\",\"Taille\",\"Grand\"]}"));

        assertEquals("Chapeau", product.getTitle());
        assertEquals("Taille", product.variantTypes.get(0).name);
        assertEquals("Grand", variant.options.get(1).name);
        assertEquals(Arrays.asList(true, products), passedOn.get(0));
        // A failed reply with no JSON still passes on success with the untranslated list, so a
        // translation failure does not stop what follows.
        new ProductListUpdateCallback(sent, products, next).onResult(false);
        assertEquals(Arrays.asList(true, products), passedOn.get(1));
    }

    @Test
    public void checkoutLineItemTitlesAreTranslated() throws Exception {
        Storefront.CheckoutLineItem line = (Storefront.CheckoutLineItem) new Storefront.CheckoutLineItem().fill(new JSONObject("{\"title\":\"Hat\",\"variant\":{\"title\":\"Large\"}}"));
        List<Storefront.CheckoutLineItem> lines = Arrays.asList(line);
        // For a line item, keyName sets its title and keyVariantType its variant's title. Both are
        // written into the Storefront objects' field maps and read back with get.
        ArrayList<ParsedMappingItem> sent = new ArrayList<>(Arrays.asList(item("checkoutLineItem", "keyName", 0, 0, 0),
                item("checkoutLineItem", "keyVariantType", 0, 0, 0)));

        new LineItemTitleCallback(sent, lines, next).onResult(true, new JSONObject("{\"to_words\":[\"Chapeau\",\"Grand\"]}"));

        assertEquals("Chapeau", line.get("title"));
        assertEquals("Grand", line.getVariant().get("title"));
        // The list handed on is the very list given to the callback, not a copy.
        assertSame(lines, ((List) passedOn.get(0)).get(1));
    }
}
