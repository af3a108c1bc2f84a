/*
 * Delivers an error message from an already received GraphQL result to a StatusCallback, with
 * false as the flag in both branches. Which message is read depends on mode.
 */
package app.checkout;

import java.util.List;

import com.shopify.buy3.GraphCallResult;

public final class ErrorMessageTask implements Runnable {
    public final StatusCallback listener;
    public final GraphCallResult result;

    public final int mode;

    public ErrorMessageTask(StatusCallback callback, GraphCallResult result, int mode) {
        this.mode = mode;
        this.listener = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // Expects a GraphCallResult.Success with at least one entry. Mode 0 reads the first
        // top-level error message; other modes read the first checkoutUserErrors entry.
        switch (mode) {
            case 0:
                this.listener.onResult(false,
                        ((GraphCallResult.Success) this.result).response.errors.get(0).message);
                break;
            default:
                // This path reads checkoutDiscountCodeApplyV2, so modes other than 0 fit only
                // results of a discount-code apply mutation.
                com.shopify.buy3.Storefront.CheckoutUserError err = (com.shopify.buy3.Storefront.CheckoutUserError) ((List) ((com.shopify.buy3.Storefront.Mutation) ((GraphCallResult.Success) this.result).response.data)
                        .getCheckoutDiscountCodeApplyV2().get("checkoutUserErrors")).get(0);
                this.listener.onResult(false, err.getMessage());
                break;
        }

    }
}
