/*
 * Maps a successful GraphCallResult from a checkout attributes update to true only when the
 * returned checkout exists and is not ready.
 */
package app.checkout;

import com.shopify.buy3.Storefront.Mutation;

import kotlin.jvm.functions.Function1;
import com.shopify.buy3.GraphCallResult;

public final class FlagNegationPredicate implements Function1 {
    public static final FlagNegationPredicate INSTANCE = new FlagNegationPredicate();

    @Override
    public final Object invoke(Object obj) {
        GraphCallResult.Success successResult = (GraphCallResult.Success) ((GraphCallResult) obj);
        // A null checkout gives false. Otherwise ready=false gives true and ready=true gives
        // false, and a non-Success result throws ClassCastException.
        return Boolean.valueOf(((Mutation) successResult.response.data).getCheckoutAttributesUpdateV2().getCheckout() != null ? Boolean.valueOf(!((Mutation) successResult.response.data).getCheckoutAttributesUpdateV2().getCheckout().getReady().booleanValue()).booleanValue() : false);
    }
}
