/*
 * Robolectric test that stores one product with two sized variants, a theme and app settings in
 * Realm, then opens Theme2ProductDetailActivity and drives its screen. It checks the name and
 * prices, the variant list, the stock line, the quantity buttons, add-to-cart and the photo pager.
 * store runs first, because the activity is set up from the id list passed in its intent and must
 * find the product already stored.
 */
package com.belrito.theme2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.belrito.theme2.fragment.Theme2ProductDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.AppSettings;
import app.model.ThemeSettings;
import io.realm.Realm;
import io.realm.RealmList;
import model.Product;
import model.ProductImage;
import model.ProductVariant;
import model.VariantOption;

/** The product detail of a stored product: its prices, variants and stock line, quantity and cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * Builds an unmanaged RealmList, so its items are copied into Realm together with the object
     * that holds them.
     */
    @SafeVarargs
    private static <T> RealmList<T> list(T... items) {
        RealmList<T> list = new RealmList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

    /**
     * Every variant costs 20.0 EUR, is for sale, has one Size option and no images, so only the
     * id, size and stock differ.
     */
    private static ProductVariant variant(String id, String size, int quantity) {
        ProductVariant variant = new ProductVariant();
        variant.id = id;
        variant.price = 20.0;
        variant.currencyCode = "EUR";
        variant.quantityAvailable = quantity;
        variant.availableForSale = true;
        VariantOption option = new VariantOption();
        option.name = "Size";
        option.value = size;
        variant.options = list(option);
        variant.images = new RealmList<>();
        return variant;
    }

    private static String store() {
        Product product = new Product();
        // The product id is the base64 of a Storefront gid, like the ids the app receives.
        product.id = Base64.encodeToString("gid://shopify/Product/123".getBytes(), Base64.NO_WRAP);
        product.title = "Linen shirt";
        product.priceText = "€20.00";
        product.oldPriceText = "€30.00";
        product.availableForSale = true;
        product.tags = new RealmList<>();
        product.collections = new RealmList<>();
        ProductImage image = new ProductImage();
        image.id = "i1";
        product.images = list(image);
        // S has 3 in stock, at or below the low-stock threshold of 5, while M has 10, above it.
        product.variants = list(variant("v1", "S", 3), variant("v2", "M", 10));
        ThemeSettings theme = new ThemeSettings();
        theme.id = "theme";
        theme.lowStockThreshold = 5;
        theme.variantStockVisible = true;
        AppSettings settings = new AppSettings();
        settings.storeId = "store";
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deletes everything in the same transaction, so no rows from earlier tests remain beside
        // these.
        realm.deleteAll();
        realm.copyToRealmOrUpdate(product);
        realm.copyToRealmOrUpdate(theme);
        realm.copyToRealmOrUpdate(settings);
        realm.commitTransaction();
        return product.id;
    }

    @Test
    public void showsTheProductAndAddsTheChosenAmountToTheCart() {
        String id = store();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Theme2ProductDetailActivity.class)
                .putExtra("productIdList", new String[]{"missing", id}).putExtra("position", 0);
        Theme2ProductDetailActivity activity =
                Robolectric.buildActivity(Theme2ProductDetailActivity.class, intent).setup().get();

        assertEquals("Linen shirt", activity.productNameTv.getText().toString());
        assertEquals("€20.00", activity.salePriceTv.getText().toString());
        assertEquals("€30.00", activity.priceTv.getText().toString());
        RecyclerView variants = activity.variantRecycler;
        assertEquals(2, variants.getAdapter().getItemCount());
        TextView stock = activity.findViewById(R.id.variant_quantity_layout).findViewById(R.id.variantQuantityTv);
        // Before a variant is picked, the stock line reads "In stock".
        assertEquals("In stock", stock.getText().toString());

        // The list must be measured and laid out before view holders exist for adapter positions.
        variants.measure(0, 0);
        variants.layout(0, 0, 1000, 1000);
        variants.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking S, with 3 in stock against a threshold of 5, gives the low-stock text.
        assertEquals("Only 3 left!", stock.getText().toString());

        activity.findViewById(R.id.plus).performClick();
        activity.findViewById(R.id.plus).performClick();
        // Starting from a quantity of 1, two plus taps and one minus tap leave 2, which goes into
        // the cart under the picked variant v1.
        activity.findViewById(R.id.minus).performClick();
        activity.findViewById(R.id.addtoCart).performClick();
        assertEquals(Integer.valueOf(2), BelritoApplication.instance.getCartQuantities().get("v1"));

        Theme2ProductDetailFragment page = (Theme2ProductDetailFragment) activity.fragments.get(0);
        assertNotNull(page.viewPager.getAdapter());
        // With the product's single image, the indicator is expected to be GONE.
        assertEquals(View.GONE, page.indicator.getVisibility());
        activity.onEvent(new events.PhotoSwipeEvent(0, "up"));
        // An upward swipe on photo 0 leaves photoIndex at 0.
        assertEquals(0, activity.photoIndex);
        // Runs the tasks still queued on the main looper, so work posted by the clicks and the
        // event finishes inside the test.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
