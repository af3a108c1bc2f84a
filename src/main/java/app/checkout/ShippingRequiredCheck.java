/*
 * Maps the result of a checkout shipping-address update mutation to a Boolean for Kotlin code that
 * takes a Function1. The function keeps no state, so INSTANCE is the single shared instance and
 * can serve every call.
 */
package app.checkout;

/**
 * Returns !getCheckoutShippingAddressUpdateV2().getCheckout().getReady() when the result is a
 * success and those fields are present. A null input, a failure or a missing field gives FALSE.
 */
public final class ShippingRequiredCheck implements kotlin.jvm.functions.Function1 {
    public static final ShippingRequiredCheck INSTANCE = new ShippingRequiredCheck();

    @Override
    public final Object invoke(final Object obj) {
        com.shopify.buy3.GraphCallResult apiResult = (com.shopify.buy3.GraphCallResult) obj;
        if (apiResult != null && apiResult instanceof com.shopify.buy3.GraphCallResult.Success) {
            com.shopify.buy3.GraphCallResult.Success successResult = (com.shopify.buy3.GraphCallResult.Success) apiResult;
            com.shopify.buy3.GraphResponse response = successResult.response;
            if (response != null) {
                com.shopify.graphql.support.AbstractResponse data = response.data;
                // The data, the payload and the checkout are each checked for null before being
                // read, so a partial response falls through to FALSE instead of throwing.
                if (data != null && ((com.shopify.buy3.Storefront.Mutation) data).getCheckoutShippingAddressUpdateV2() != null
                        && ((com.shopify.buy3.Storefront.Mutation) successResult.response.data).getCheckoutShippingAddressUpdateV2().getCheckout() != null) {
                    // For example, getReady() false gives TRUE, and getReady() true gives FALSE.
                    return !((com.shopify.buy3.Storefront.Mutation) successResult.response.data).getCheckoutShippingAddressUpdateV2().getCheckout().getReady();
                }
            }
        }
        return Boolean.FALSE;
    }
}
