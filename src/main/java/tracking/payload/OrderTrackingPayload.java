/*
 * Pairs an order's parsed id with its tracking URL; a null order leaves both null, and an empty
 * URL is left out instead of being sent as an empty string.
 */
package tracking.payload;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belrito.base.util.AppHelper;

public class OrderTrackingPayload extends BasePayload {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("order_tracking_url")
    private String orderTrackingUrl;

    public OrderTrackingPayload(com.shopify.buy3.Storefront.Order order, String trackingUrl) {
        if (order != null) {
            if (order.getId() != null) {
                this.orderId = AppHelper.parseOrderId(order.getId().id);
            }
            if (!TextUtils.isEmpty(trackingUrl)) {
                this.orderTrackingUrl = trackingUrl;
            }
        }
    }
}
