/*
 * Turns a successful GraphCallResult into a Boolean for use as a Function1. The Boolean is true
 * only while the returned node's checkout exists and is not ready.
 */
package app.checkout;

import com.shopify.buy3.Storefront.Checkout;
import com.shopify.buy3.Storefront.Payment;
import com.shopify.buy3.Storefront.QueryRoot;

import kotlin.jvm.functions.Function1;
import com.shopify.buy3.GraphCallResult;

public final class CheckoutFlagPredicate implements Function1 {
    public static final CheckoutFlagPredicate INSTANCE = new CheckoutFlagPredicate();

    @Override
    public final Object invoke(Object obj) {
        // The cast assumes a Success, so any other GraphCallResult throws ClassCastException.
        GraphCallResult.Success successResult = (GraphCallResult.Success) ((GraphCallResult) obj);
        // A null checkout yields false. Otherwise the result is the negation of getReady:
        // ready=false gives true, and ready=true gives false.
        return Boolean.valueOf(((Checkout) ((Payment) ((QueryRoot) successResult.response.data).getNode()).get("checkout")) != null ? Boolean.valueOf(!((Checkout) ((Payment) ((QueryRoot) successResult.response.data).getNode()).get("checkout")).getReady().booleanValue()).booleanValue() : false);
    }
}
