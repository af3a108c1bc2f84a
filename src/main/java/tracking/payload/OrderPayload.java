/*
 * Builds an order tracking payload from a storefront order: order id, total amount and currency,
 * and the line items' variant ids and titles. Variant ids are recovered by Base64-decoding each
 * variant's global id and parsing the number after its prefix. A null order, id, total or
 * line-item connection leaves the matching fields null.
 */
package tracking.payload;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.belrito.base.util.AppHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class OrderPayload extends BasePayload {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("$value")
    private Double value;

    @SerializedName("currency")
    private String currency;

    @SerializedName("order_items_ids")
    private List<String> orderItemsIds;

    @SerializedName("order_items_titles")
    private List<String> orderItemsTitles;

    public OrderPayload(com.shopify.buy3.Storefront.Order order) {
        if (order != null) {
            if (order.getId() != null) {
                this.orderId = AppHelper.parseOrderId(order.getId().id);
            }

            // Value and currency are set together, and only when the total has a non-empty amount.
            if (order.getTotalPriceV2() != null && !TextUtils.isEmpty(order.getTotalPriceV2().getAmount())) {
                this.value = AppHelper.toDouble(order.getTotalPriceV2().getAmount());
                this.currency = order.getTotalPriceV2().getCurrencyCode().toString();
            }

            if (order.getLineItems() != null) {
                ArrayList<String> orderItemIds = new ArrayList<>();
                for (com.shopify.buy3.Storefront.OrderLineItemEdge lineItem : order.getLineItems().getEdges()) {
                    if (lineItem.getNode().getVariant() != null && lineItem.getNode().getVariant().getId() != null) {
                        byte[] data = Base64.decode(lineItem.getNode().getVariant().getId().id, Base64.DEFAULT);
                        long id;
                        try {
                            id = Long.parseLong(new String(data, "UTF-8").replace("gid://shopify/ProductVariant/", ""));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            id = 0L;
                        }
                        orderItemIds.add(String.valueOf(id));
                    }
                }
                this.orderItemsIds = orderItemIds;

                // Titles are gathered in a second pass that skips empty ones, while ids skip items
                // without a variant, so the two lists need not line up index for index.
                ArrayList<String> orderItemTitles = new ArrayList<>();
                for (com.shopify.buy3.Storefront.OrderLineItemEdge lineItem : order.getLineItems().getEdges()) {
                    String title = lineItem.getNode().getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        orderItemTitles.add(title);
                    }
                }
                this.orderItemsTitles = orderItemTitles;
            }
        }
    }
}
