/*
 * Acts as the Kotlin function that takes the GraphCallResult of a checkout mutation and turns it
 * into one boolean for a BoolCallback. A result counts as good only if it is a Success with no
 * GraphQL errors and an empty user-error list in its payload. The returned Checkout then replaces
 * the checkout held on the application instance. When that checkout has no discount applications,
 * discountApplied is cleared. Each failure path, including an exception thrown while the payload
 * is read, goes to ErrorReporter with the mutation and the operation name before the callback gets
 * false.
 */
package app.checkout;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppHelper;
import com.belrito.base.util.Tracker;

import app.checkout2.BoolCallback;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront.CheckoutCreatePayload;
import com.shopify.buy3.Storefront.Checkout;
import com.shopify.buy3.Storefront.Mutation;
import com.shopify.buy3.Storefront.MutationQuery;
import com.shopify.buy3.Storefront.CheckoutLineItemsReplacePayload;

import java.util.List;

// Handles checkout mutation results: mode 0 is createCheckout, any other mode updateLineItems
public final class CheckoutResultHandler implements Function1 {

    /**
     * Only 0 is tested, so every other value, negative ones included, takes the update branch.
     */
    public final int mode;
    /**
     * Kept only so that ErrorReporter can report a failed response together with the request that
     * produced it.
     */
    public final MutationQuery mutation;
    public final BoolCallback callback;

    public CheckoutResultHandler(MutationQuery mutation, BoolCallback callback, int mode) {
        this.mode = mode;
        this.mutation = mutation;
        this.callback = callback;
    }

    /**
     * Every path calls callback.onFinished exactly once and returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object resultObj) {
        switch (mode) {
            case 0: {
                GraphCallResult result = (GraphCallResult) resultObj;
                if (result instanceof GraphCallResult.Success) {
                    try {
                        // GraphQL-level errors are checked first, so a response that carries both
                        // errors and data still counts as a failure.
                        if (((GraphCallResult.Success) result).response.hasErrors) {
                            ErrorReporter.report(mutation, result, "Shopify", "createCheckout", null);
                            callback.onFinished(false);
                        } else if (((List) ((CheckoutCreatePayload) ((Mutation) ((GraphCallResult.Success) result).response.data)
                                .get("checkoutCreate")).get("checkoutUserErrors")).isEmpty()) {
                            // Reached only when checkoutUserErrors is empty. A null checkout or
                            // nested field throws inside the try, and the catch turns that into a
                            // reported false.
                            Checkout checkout = (Checkout) ((CheckoutCreatePayload) ((Mutation)
                                    ((GraphCallResult.Success) result).response.data).get("checkoutCreate"))
                                    .get("checkout");
                            // Tracking runs before the checkout is stored. An exception here
                            // therefore reports failure and leaves the earlier checkout in place.
                            Tracker.getInstance().trackCheckout(
                                    AppHelper.extractId(checkout.getId()),
                                    checkout.getLineItems().getEdges().size(),
                                    checkout.getSubtotalPriceV2().getCurrencyCode().toString(),
                                    AppHelper.toCurrency(checkout.getSubtotalPriceV2().getAmount()));
                            // From this point on, a later exception still sends false, but the new
                            // checkout stays stored on the application instance.
                            BelritoApplication.instance.checkout = checkout;
                            // A null edge list and an empty one both count as no discount.
                            if (checkout.getDiscountApplications().getEdges() != null
                                    && checkout.getDiscountApplications().getEdges().size() > 0) {
                                CheckoutRequests.applyDiscountState(checkout);
                            } else {
                                BelritoApplication.instance.discountApplied = false;
                                // The create path writes -1.0 to discountAmount whenever the new
                                // checkout has no discount applications.
                                BelritoApplication.instance.discountAmount = -1.0;
                            }
                            callback.onFinished(true);
                        } else {
                            // A non-empty checkoutUserErrors list is reported and answered in the
                            // same way as a GraphQL error.
                            ErrorReporter.report(mutation, result, "Shopify", "createCheckout", null);
                            callback.onFinished(false);
                        }
                    } catch (Exception exception) {
                        ErrorReporter.report(mutation, result, "Shopify", "createCheckout", null);
                        callback.onFinished(false);
                    }
                } else {
                    // A result that is not a Success is reported without being inspected.
                    ErrorReporter.report(mutation, result, "Shopify", "createCheckout", null);
                    callback.onFinished(false);
                }
                return Unit.INSTANCE;
            }
            // Follows the create branch, but reads checkoutLineItemsReplace and its userErrors
            // list and does no tracking.
            default: {
                GraphCallResult result = (GraphCallResult) resultObj;
                if (result instanceof GraphCallResult.Success) {
                    try {
                        if (((GraphCallResult.Success) result).response.hasErrors) {
                            ErrorReporter.report(mutation, result, "Shopify", "updateLineItems", null);
                            callback.onFinished(false);
                        } else if (!((List) ((CheckoutLineItemsReplacePayload) ((Mutation) ((GraphCallResult.Success) result).response.data)
                                .get("checkoutLineItemsReplace")).get("userErrors")).isEmpty()) {
                            ErrorReporter.report(mutation, result, "Shopify", "updateLineItems", null);
                            callback.onFinished(false);
                        } else {
                            Checkout checkout = (Checkout) ((CheckoutLineItemsReplacePayload) ((Mutation)
                                    ((GraphCallResult.Success) result).response.data).get("checkoutLineItemsReplace"))
                                    .get("checkout");
                            BelritoApplication.instance.checkout = checkout;
                            if (checkout.getDiscountApplications().getEdges() != null
                                    && checkout.getDiscountApplications().getEdges().size() > 0) {
                                CheckoutRequests.applyDiscountState(checkout);
                                // Only the update path also applies the discount details from
                                // checkout.getAppliedGiftCards().
                                CheckoutRequests.updateAmountUsed(checkout.getAppliedGiftCards());
                            } else {
                                // Unlike the create path, this branch does not reset
                                // discountAmount, so the field keeps its earlier value.
                                BelritoApplication.instance.discountApplied = false;
                            }
                            callback.onFinished(true);
                        }
                    } catch (Exception exception) {
                        ErrorReporter.report(mutation, result, "Shopify", "updateLineItems", null);
                        callback.onFinished(false);
                    }
                } else {
                    ErrorReporter.report(mutation, result, "Shopify", "updateLineItems", null);
                    callback.onFinished(false);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
