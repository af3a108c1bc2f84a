/*
 * Checks the collection grid screen against a MockWebServer that answers one GraphQL request with
 * two products. start seeds Realm with settings that turn on the sold-out label and square images,
 * sets the currency to EUR and points shop.baseUrl at the server; stop clears the property and
 * shuts the server down. The test waits for the adapter to fill and checks that the request named
 * the collection. It then lays the grid out at a fixed size so that view holders exist, and checks
 * the card contents and the detail intent that a tap starts.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.InetAddress;

import app.model.AppSettings;
import app.model.ThemeSettings;
import io.realm.Realm;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The product grid of a collection from a local shop: cards with title, price and sold-out label; a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class CommonCategoryActivityTest {
    /**
     * A new server is created for each test instance; start binds it to a free port on the
     * loopback address.
     */
    private final MockWebServer shop = new MockWebServer();

    @Before
    public void start() throws Exception {
        AppSettings settings = new AppSettings();
        // Turns on the sold-out label that the unavailable product's card is expected to show.
        settings.soldOutLabelEnabled = true;
        ThemeSettings theme = new ThemeSettings();
        theme.imageDisplayType = "SQUARE";
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.copyToRealm(settings);
        realm.copyToRealm(theme);
        realm.commitTransaction();
        ((BelritoApplication) RuntimeEnvironment.getApplication()).currency = "EUR";
        shop.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("shop.baseUrl", shop.url("/").toString().replaceAll("/$", ""));
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("shop.baseUrl");
        shop.shutdown();
    }

    /**
     * Builds one product edge. The price amount is "1", then the id, then ".5", so id 1 gives
     * 11.5, which the card shows as 11.50.
     */
    private static String edge(int id, String title, boolean available) {
        return "{\"cursor\":\"c" + id + "\",\"node\":{\"__typename\":\"Product\",\"id\":\"gid://shopify/Product/" + id + "\",\"title\":\""
                + title + "\",\"availableForSale\":" + available + ",\"priceRange\":{\"minVariantPrice\":{\"amount\":\"1" + id + ".5\"}}}}";
    }

    @Test
    public void collectionProductsShowAsCardsAndATapOpensTheDetail() throws Exception {
        // One response is queued for a single page, and hasNextPage false tells the screen that no
        // further page exists.
        shop.enqueue(new MockResponse().setBody("{\"data\":{\"node\":{\"__typename\":\"Collection\",\"id\":\"gid://shopify/Collection/7\","
                + "\"products\":{\"edges\":[" + edge(1, "Hat", true) + "," + edge(2, "Scarf", false) + "],\"pageInfo\":{\"hasNextPage\":false}}}}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonCategoryActivity.class)
                .putExtra("categoryId", "gid://shopify/Collection/7").putExtra("title", "Hats");
        CommonCategoryActivity activity = Robolectric.buildActivity(CommonCategoryActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        // Polls up to 100 times, 50 ms apart, because the response arrives on a background thread
        // and is then posted to the main looper.
        for (int wait = 0; grid.getAdapter().getItemCount() < 2 && wait < 100; wait++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Escaped slashes in the JSON body are undone first. The query text holds the id inside
        // escaped quotes, hence the backslash before the quote in the expected text.
        assertTrue(shop.takeRequest().getBody().readUtf8().replace("\\/", "/").contains("node(id:\\\"gid://shopify/Collection/7"));
        // Robolectric runs no layout pass of its own, so the grid is measured and laid out at 1080
        // by 4000 pixels to create view holders for both positions.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);

        assertEquals("Hats", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        View hat = grid.findViewHolderForAdapterPosition(0).itemView;
        View scarf = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Hat", ((TextView) hat.findViewById(R.id.itemTitleTv)).getText().toString());
        assertTrue(((TextView) hat.findViewById(R.id.priceTv)).getText().toString().contains("11.50"));
        // The available product hides the label, while the sold-out one shows it with its text.
        assertEquals(View.INVISIBLE, hat.findViewById(R.id.stockTv).getVisibility());
        assertEquals(View.VISIBLE, scarf.findViewById(R.id.stockTv).getVisibility());
        assertEquals("Sold out", ((TextView) scarf.findViewById(R.id.stockTv)).getText().toString());

        scarf.performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.belrito.theme2.activity.Theme2ProductDetailActivity", detail.getComponent().getClassName());
        // The detail screen receives every product id in the grid plus the tapped position, so
        // position 1 means the second product.
        assertArrayEquals(new String[]{"gid://shopify/Product/1", "gid://shopify/Product/2"}, detail.getStringArrayExtra("productIdList"));
        assertEquals(1, detail.getIntExtra("position", -1));
    }
}
