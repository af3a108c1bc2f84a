/*
 * Builds a cart tracking payload by combining three sources. The checkout passed in supplies
 * prices, line-item quantities and currency. The application's current checkout supplies the
 * transaction id. The application cart's keys are used as variant ids and looked up in the local
 * database for product and variant details. Product and variant lists are gathered in two separate
 * passes over the same keys. A null checkout argument leaves every cart field at its default.
 */
package tracking.payload;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belrito.BelritoApplication;
import com.belrito.base.util.AppHelper;

import app.checkout2.DbHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import model.Product;
import model.ProductVariant;

public class CartPayload extends BasePayload {

    @SerializedName("cart_items_ids")
    private List<String> cartItemIds;

    @SerializedName("transaction_id")
    private String transactionId;

    @SerializedName("subtotal_cart_value")
    private Double subtotalCartValue;

    @SerializedName("total_cart_value")
    private Double totalCartValue;

    @SerializedName("product_ids")
    private List<String> productIds;

    @SerializedName("product_titles")
    private List<String> productTitles;

    @SerializedName("product_handles")
    private List<String> productHandles;

    @SerializedName("product_prices")
    private List<Double> productPrices;

    @SerializedName("product_count")
    private int productCount;

    @SerializedName("variant_ids")
    private List<String> variantIds;

    @SerializedName("variant_titles")
    private List<String> variantTitles;

    @SerializedName("variant_prices")
    private List<Double> variantPrices;

    @SerializedName("variant_count")
    private int variantCount;

    @SerializedName("total_cart_items_count")
    private int totalCartItemsCount;

    @SerializedName("currency")
    private String currency;

    public CartPayload(com.shopify.buy3.Storefront.Checkout cart) {
        if (cart != null) {
            // The transaction id comes from the application's checkout, not from the cart
            // argument, and stays null when that checkout is null.
            com.shopify.buy3.Storefront.Checkout checkout = BelritoApplication.instance.checkout;
            if (checkout != null) {
                this.transactionId = AppHelper.parseCheckoutId(checkout.getId());
            }
            if (cart.getSubtotalPriceV2() != null) {
                // A failed amount conversion leaves the value null instead of aborting the whole
                // payload; the total below is handled the same way.
                try {
                    this.subtotalCartValue = AppHelper.toDouble(cart.getSubtotalPriceV2().getAmount());
                } catch (Exception e) {
                }
            }

            if (cart.getTotalPriceV2() != null) {
                try {
                    this.totalCartValue = AppHelper.toDouble(cart.getTotalPriceV2().getAmount());
                } catch (Exception e) {
                }
            }

            ArrayList<String> productIds = new ArrayList<>();
            ArrayList<String> productTitles = new ArrayList<>();
            ArrayList<String> productHandles = new ArrayList<>();
            ArrayList<Double> productPrices = new ArrayList<>();
            // Ids are deduplicated but a price is added for every key whose product is found.
            // Example: two variants of product A give productIds [A] and two entries in
            // productPrices. A missing price is recorded as 0.0.
            for (String key : BelritoApplication.instance.getCart().keySet()) {
                Product product = DbHelper.getProductOfVariant(key);
                if (product != null) {
                    if (!productIds.contains(AppHelper.parseProductId(product.getId()))) {
                        productIds.add(AppHelper.parseProductId(product.getId()));
                    }
                    // Empty titles and handles are skipped, so these lists can be shorter than
                    // productIds.
                    if (!TextUtils.isEmpty(product.getTitle()) && !productTitles.contains(product.getTitle())) {
                        productTitles.add(product.getTitle());
                    }
                    if (!TextUtils.isEmpty(product.getHandle()) && !productHandles.contains(product.getHandle())) {
                        productHandles.add(product.getHandle());
                    }
                    if (product.getPrice() != null) {
                        productPrices.add(product.getPrice());
                    } else {
                        productPrices.add(0.0);
                    }
                }
            }
            this.productIds = productIds;
            this.productTitles = productTitles;
            this.productHandles = productHandles;
            this.productPrices = productPrices;
            // productCount counts distinct parsed product ids, not cart keys.
            this.productCount = this.productIds.size();

            ArrayList<String> variantIds = new ArrayList<>();
            ArrayList<String> variantTitles = new ArrayList<>();
            ArrayList<Double> variantPrices = new ArrayList<>();
            for (String key : BelritoApplication.instance.getCart().keySet()) {
                // Keys with no local variant are skipped. variantIds is deduplicated, but
                // variantTitles takes every found variant's title, and variantPrices omits
                // variants without a price. The three lists can therefore differ in length.
                ProductVariant productVariant = DbHelper.getVariant(Realm.getDefaultInstance(), key);
                if (productVariant != null) {
                    if (!TextUtils.isEmpty(key) && !variantIds.contains(AppHelper.parseVariantId(key))) {
                        variantIds.add(AppHelper.parseVariantId(key));
                    }
                    variantTitles.add(productVariant.getTitle());
                    if (productVariant.getPrice() != null) {
                        variantPrices.add(productVariant.getPrice());
                    }
                }
            }
            this.variantIds = variantIds;
            this.variantTitles = variantTitles;
            this.variantPrices = variantPrices;
            this.variantCount = this.variantIds.size();

            // Quantity sums the line items of the passed checkout, not the application cart. For
            // example, quantities 2 and 3 give 5.
            int quantity = 0;
            for (com.shopify.buy3.Storefront.CheckoutLineItemEdge item : cart.getLineItems().getEdges()) {
                quantity += item.getNode().getQuantity();
            }
            this.totalCartItemsCount = quantity;
            this.currency = cart.getCurrencyCode().toString();
        }
    }

}
