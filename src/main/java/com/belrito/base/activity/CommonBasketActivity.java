/*
 * Builds the basket from the application's cart map of variant id to quantity, resolving each id
 * through DbHelper into a product title and a variant title. The list sits above a checkout
 * button, all laid out in code. checkout() chains asynchronous steps in order: a stock check, then
 * the cart line update, then, for a logged-in customer, linking the customer. opened() finally
 * starts CommonCheckoutActivity with the checkout's "webUrl" or shows an error dialog. The request
 * callbacks may run off the main thread, so every UI step goes through runOnUiThread.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrito.BelritoApplication;
import com.belrito.R;

import java.util.Map;

import app.checkout.CheckoutRequests;
import app.checkout2.AlertDialogHelper;
import app.checkout2.DbHelper;
import io.realm.Realm;
import model.Product;
import model.ProductVariant;

/**
 * The basket: a line for each variant in the cart with its product, variant and quantity. Checkout
 * creates the shop's checkout from the cart and opens it in the checkout web view.
 */
public class CommonBasketActivity extends BelritoBaseActivity {
    public ArrayAdapter<String> lineAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lineAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        Realm realm = Realm.getDefaultInstance();
        for (Map.Entry<String, Integer> line : BelritoApplication.instance.getCartQuantities().entrySet()) {
            ProductVariant variant = DbHelper.findVariant(realm, line.getKey());
            Product product = DbHelper.getProductOfVariant(line.getKey());
            // A variant with no stored product falls back to showing its id as the title.
            String title = product != null ? product.getTitle() : line.getKey();
            // The "Default Title" name is left out, so a single-variant shirt reads "Shirt x 2"
            // rather than "Shirt - Default Title x 2".
            if (variant != null && !"Default Title".equals(variant.getTitle())) {
                title += " - " + variant.getTitle();
            }
            lineAdapter.add(title + " x " + line.getValue());
        }
        ListView list = new ListView(this);
        list.setAdapter(lineAdapter);
        Button checkout = new Button(this);
        // With no lines the button shows the empty text and stays disabled, so checkout never
        // starts on an empty cart.
        checkout.setText(lineAdapter.isEmpty() ? R.string.basket_empty : R.string.basket_button_checkout);
        checkout.setEnabled(!lineAdapter.isEmpty());
        checkout.setOnClickListener(view -> checkout());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 lets the list take all the space left above the button.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(checkout);
        setContentView(layout);
    }

    /**
     * The cart's stock is checked first: lines the shop can't fill are cut to what it has and the
     * basket shows them again. A logged-in customer's new checkout is linked to the customer.
     */
    public void checkout() {
        CheckoutRequests.getProductVariantsByIds((inStock, changes) -> runOnUiThread(() -> {
            // changes[0] maps variant ids to new quantities; addToCart gets the difference, so a
            // line of 5 with a change to 3 gets -2 and ends at 3. Dismissing the dialog recreates
            // the screen, which rebuilds the lines from the changed cart.
            if (inStock && changes.length > 0) {
                for (Map.Entry<String, Integer> change : ((Map<String, Integer>) changes[0]).entrySet()) {
                    BelritoApplication.instance.addToCart(change.getKey(), change.getValue() - BelritoApplication.instance.getCartQuantities().get(change.getKey()));
                }
                new AlertDialogHelper(this).showDialog(getString(R.string.basket_out_of_stock_title), getString(R.string.button_title_ok), this::recreate, false);
            } else if (inStock) {
                CheckoutRequests.updateCartLineItems(success -> {
                    // Linking is only tried after a successful line update; a guest, or a failed
                    // update, goes straight to opened with that result.
                    if (success && BelritoApplication.instance.loggedIn) {
                        CheckoutRequests.associateCustomer(BelritoApplication.instance.checkout, (associated, results) -> opened(associated));
                    } else {
                        opened(success);
                    }
                });
            } else {
                opened(false);
            }
        }));
    }

    /**
     * Reached from request callbacks, so it posts to the UI thread before starting the activity or
     * showing the dialog.
     */
    private void opened(boolean success) {
        runOnUiThread(() -> {
            if (success) {
                startActivity(new Intent(this, CommonCheckoutActivity.class)
                        .putExtra("url", (String) BelritoApplication.instance.checkout.get("webUrl")));
            } else {
                new AlertDialogHelper(this).showDialog(getString(R.string.ann_error_has_occured), getString(R.string.button_title_ok), null, true);
            }
        });
    }
}
