/*
 * Adapts four kinds of Shopify callback to a single Function1 class, chosen by `kind`. The
 * constructor used decides both `kind` and what `handler` and `arg` hold, and invoke casts them
 * back in the matching case. Kinds 0 and 3 only post a MainThreadReply to the main looper. Kind 1
 * checks the shipping rates of the current checkout, and kind 2 checks the result of an order
 * payment. In kinds 1 and 2, every failure is reported through ErrorReporter before the
 * StatusCallback gets false.
 */
package app.checkout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.shopify.buy3.GraphCallResult;
import com.shopify.graphql.support.ID;
import com.belrito.R;

public final class ShopCallbackAdapter implements kotlin.jvm.functions.Function1 {
    /**
     * Only 0, 1, 2 or 3 is ever set. The value 3 has no case label and lands in default.
     */
    public final int kind;
    /**
     * The type depends on kind: a ResultCallback (0), a StatusCallback (1), an ID (2) or an
     * AppInitializer (3).
     */
    public final Object handler;
    /**
     * The type depends on kind: a MutationQuery (0), a Context (1), a StatusCallback (2) or a
     * QueryRootQuery (3). Kinds 1 and 2 hold the callback in opposite fields.
     */
    public final Object arg;

    @Override
    public final Object invoke(final Object respObj) {
        // kind tells which constructor built this callback
        switch (kind) {
            case 0: {
                final ResultCallback callback = (ResultCallback) handler;
                final com.shopify.buy3.Storefront.MutationQuery mutationCall = (com.shopify.buy3.Storefront.MutationQuery) arg;
                GraphCallResult response = (GraphCallResult) respObj;

                // The reply is posted to a Handler on the main Looper, so it runs later on the
                // main thread; invoke returns before it runs.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new com.facebook.login.MainThreadReply(response, callback, mutationCall));

                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                final StatusCallback callback = (StatusCallback) handler;
                final Context context = (Context) arg;
                GraphCallResult response = (GraphCallResult) respObj;
                // Any non-success response is cast to GraphCallResult.Failure, and its error
                // message becomes the callback's second argument.
                if (!(response instanceof GraphCallResult.Success)) {
                    ErrorReporter.report(CheckoutRequests.buildCurrentCheckoutQuery(), response, "Shopify", "availableShippingRates", null);
                    callback.onResult(false, ((GraphCallResult.Failure) response).error.getMessage());
                } else {
                    try {
                        if (((GraphCallResult.Success) response).response.hasErrors) {
                            ErrorReporter.report(CheckoutRequests.buildCurrentCheckoutQuery(), response, "Shopify", "availableShippingRates", null);
                            // Only the first GraphQL error's message is passed on, even when there
                            // are several.
                            callback.onResult(false, ((GraphCallResult.Success) response).response.errors.get(0).message);
                        } else {
                            com.shopify.buy3.Storefront.QueryRoot queryResponse = (com.shopify.buy3.Storefront.QueryRoot) ((GraphCallResult.Success) response).response.data;
                            // The node is read as a Checkout. Any exception in this block, a
                            // failed cast included, falls into the catch below.
                            com.shopify.buy3.Storefront.Checkout model = (com.shopify.buy3.Storefront.Checkout) queryResponse.getNode();

                            // Discount state and gift-card amounts are updated before the rate
                            // check, so they change even when no shipping rates exist.
                            CheckoutRequests.applyDiscountState(model);
                            CheckoutRequests.updateAmountUsed(model.getAppliedGiftCards());

                            // Null and empty rate lists both count as failure. For example, a
                            // checkout with 0 rates gives false plus the localised no-shipping
                            // message.
                            if (model.getAvailableShippingRates() != null && !model.getAvailableShippingRates().getShippingRates().isEmpty()) {
                                callback.onResult(true, model.getAvailableShippingRates().getShippingRates());
                            } else {
                                ErrorReporter.report(CheckoutRequests.buildCurrentCheckoutQuery(), response, "Shopify", "availableShippingRates", null);
                                callback.onResult(false, context.getString(R.string.application_alert_message_checkout_no_shipping));
                            }
                        }
                    } catch (Exception e) {
                        ErrorReporter.report(CheckoutRequests.buildCurrentCheckoutQuery(), response, "Shopify", "availableShippingRates", null);
                        // Unlike the other failure paths, this one passes no message argument.
                        callback.onResult(false);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                // Here the ID is in `handler` and the callback is in `arg`, the opposite order
                // from kind 1.
                final ID invoiceId = (ID) handler;
                final StatusCallback callback = (StatusCallback) arg;
                GraphCallResult response = (GraphCallResult) respObj;
                if(response instanceof GraphCallResult.Success) {

                    try {
                        if(((GraphCallResult.Success) response).response.hasErrors) {
                            ErrorReporter.report(CheckoutRequests.buildPaymentQuery(invoiceId), response, "Shopify", "completeOrderPayment", null);
                            callback.onResult(false, ((GraphCallResult.Success) response).response.errors.get(0).message);
                        } else {
                            com.shopify.buy3.Storefront.QueryRoot mutationResponse = (com.shopify.buy3.Storefront.QueryRoot) ((GraphCallResult.Success) response).response.data;
                            com.shopify.buy3.Storefront.Payment model = (com.shopify.buy3.Storefront.Payment) mutationResponse.getNode();
                            String error = (String) model.get("errorMessage");
                            // A null or empty errorMessage means the payment succeeded, and the
                            // callback gets true with no arguments.
                            if (TextUtils.isEmpty(error)) {
                                callback.onResult(true);
                            } else {
                                ErrorReporter.report(CheckoutRequests.buildPaymentQuery(invoiceId), response, "Shopify", "completeOrderPayment", null);
                                // The message is read again from the model and is the same
                                // non-empty value that was just tested.
                                callback.onResult(false, (String) model.get("errorMessage"));
                            }
                        }
                    } catch (Exception e) {
                        ErrorReporter.report(CheckoutRequests.buildPaymentQuery(invoiceId), response, "Shopify", "completeOrderPayment", null);
                        callback.onResult(false);
                    }

                } else {
                    ErrorReporter.report(CheckoutRequests.buildPaymentQuery(invoiceId), response, "Shopify", "completeOrderPayment", null);
                    // As in kind 1, every non-success result is treated as
                    // GraphCallResult.Failure, and its error message becomes the second argument.
                    callback.onResult(false, ((GraphCallResult.Failure)response).error.getMessage());
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final AppInitializer loader = (AppInitializer) handler;
                final com.shopify.buy3.Storefront.QueryRootQuery client = (com.shopify.buy3.Storefront.QueryRootQuery) arg;

                final GraphCallResult response = (GraphCallResult) respObj;

                Handler mainHandler = new Handler(Looper.getMainLooper());
                // This MainThreadReply takes the loader first. In kind 0 the response comes first,
                // with a callback and a mutation.
                mainHandler.post(new com.facebook.login.MainThreadReply(loader, response, client));

                return kotlin.Unit.INSTANCE;
            }
        }
    }

    // Default case constructor
    public ShopCallbackAdapter(AppInitializer loader, com.shopify.buy3.Storefront.QueryRootQuery client) {
        // 3 has no case label in invoke, so this instance is handled by the default branch.
        this.kind = 3;
        this.handler = loader;
        this.arg = client;
    }

    // Case 2 constructor
    public ShopCallbackAdapter(ID invoiceId, StatusCallback callback) {
        this.kind = 2;
        this.handler = invoiceId;
        this.arg = callback;
    }

    // Case 1 constructor
    public ShopCallbackAdapter(StatusCallback callback, Context context) {
        this.kind = 1;
        this.handler = callback;
        this.arg = context;
    }

    // Case 0 constructor
    public ShopCallbackAdapter(ResultCallback callback, com.shopify.buy3.Storefront.MutationQuery mutationCall) {
        this.kind = 0;
        this.handler = callback;
        this.arg = mutationCall;
    }
}
