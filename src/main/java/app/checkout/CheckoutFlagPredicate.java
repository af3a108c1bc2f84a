package app.checkout;

import com.shopify.buy3.Storefront.p0_2;
import com.shopify.buy3.Storefront.r6_2;
import com.shopify.buy3.Storefront.x7_2;

import kotlin.jvm.functions.Function1;
import network.ApiResult;

public final class CheckoutFlagPredicate implements Function1 {
    public static final CheckoutFlagPredicate INSTANCE = new CheckoutFlagPredicate();

    @Override
    public final Object invoke(Object obj) {
        ApiResult.SuccessResult successResult = (ApiResult.SuccessResult) ((ApiResult) obj);
        // Reads the "checkout" field from the response root. A missing checkout gives false,
        // otherwise the negated flag. A non-success result throws ClassCastException.
        return Boolean.valueOf(((p0_2) ((r6_2) ((x7_2) successResult.response.data).n()).get("checkout")) != null ? Boolean.valueOf(!((p0_2) ((r6_2) ((x7_2) successResult.response.data).n()).get("checkout")).s().booleanValue()).booleanValue() : false);
    }
}
