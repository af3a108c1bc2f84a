/*
 * Turns the GraphCallResult of a Storefront mutation into a call on a StatusCallback, with mode
 * choosing which mutation's payload is read. Mode 0 reads a customerAccessTokenCreate payload.
 * When a token is present, it enqueues a customer query through the application's graph client and
 * hands the listener, token and expiry to CategoryProductsHandler instead of answering here. Every
 * other mode reads checkoutCustomerAssociateV2 and, on success, replaces the checkout held by the
 * application singleton before reporting true. Failures go to ErrorReporter with the mutation and
 * result where the code calls it, and the listener then gets false.
 */
package app.checkout;

import com.belrito.BelritoApplication;

import org.joda.time.DateTime;

import com.shopify.graphql.support.AbstractResponse;

import com.shopify.buy3.GraphCallResult;


public final class CheckoutLoginTask implements Runnable {
    /**
     * Used only as context for ErrorReporter, so a failure report carries the request that
     * produced result.
     */
    public final com.shopify.buy3.Storefront.MutationQuery mutation;
    public final StatusCallback listener;
    public final GraphCallResult result;

    /**
     * Picks the branch in run: 0 for the access-token result, any other value for the checkout
     * association result.
     */
    public final int mode;

    public CheckoutLoginTask(GraphCallResult result, StatusCallback callback, com.shopify.buy3.Storefront.MutationQuery mutation, int mode) {
        this.mode = mode;
        this.result = result;
        this.listener = callback;
        this.mutation = mutation;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                GraphCallResult res = this.result;
                StatusCallback listener = this.listener;
                if (res instanceof GraphCallResult.Success) {
                    try {
                        // A Success with hasErrors passes the first error object itself, not its
                        // message text, as the listener's extra argument.
                        if (((GraphCallResult.Success) res).response.hasErrors) {
                            listener.onResult(false, ((GraphCallResult.Success) res).response.errors.get(0));
                        } else {
                            AbstractResponse resp = ((GraphCallResult.Success) res).response.data;
                            // With null data the listener gets false.
                            if (resp != null) {
                                AbstractResponse data = ((GraphCallResult.Success) res).response.data;
                                // If customerAccessTokenCreate comes back null, the get on the
                                // next line throws, and the catch below reports the failure and
                                // sends false.
                                com.shopify.buy3.Storefront.CustomerAccessTokenCreatePayload accessTokenPayload = (com.shopify.buy3.Storefront.CustomerAccessTokenCreatePayload) data
                                        .get("customerAccessTokenCreate");
                                com.shopify.buy3.Storefront.CustomerAccessToken accessToken = (com.shopify.buy3.Storefront.CustomerAccessToken) accessTokenPayload
                                        .get("customerAccessToken");
                                // Without a token, the first customerUserErrors message is sent
                                // with false when the list has entries, so the listener can show
                                // it; an empty or null list sends false alone.
                                if (resp.responseData == null || accessToken == null || accessToken.getAccessToken() == null) {
                                    if (accessTokenPayload.getCustomerUserErrors() != null && accessTokenPayload.getCustomerUserErrors().size() > 0) {
                                        listener.onResult(false,
                                                accessTokenPayload
                                                        .getCustomerUserErrors().get(0).getMessage());
                                    } else {
                                        listener.onResult(false);
                                    }
                                } else {
                                    // Query the customer with the new access token
                                    String customerToken = accessToken.getAccessToken();
                                    // The expiry is read as a joda DateTime, which the cast
                                    // requires the response to hold for expiresAt.
                                    DateTime expiresAt = (DateTime) accessToken
                                            .get("expiresAt");
                                    // One-slot array handed to CategoryProductsHandler together
                                    // with the token and expiry; its only element starts as null.
                                    com.shopify.buy3.Storefront.Customer[] customerReqHolder = new com.shopify.buy3.Storefront.Customer[1];
                                    com.shopify.buy3.Storefront.QueryRootQuery customerReq = com.shopify.buy3.Storefront
                                            .query(new androidx.constraintlayout.core.state.KeyedQueryDefinition(
                                                    customerToken, 6));

                                    // The customer query runs asynchronously. This run then
                                    // returns without calling the listener again, because the
                                    // listener has been passed on to CategoryProductsHandler.
                                    com.shopify.buy3.GraphCall call = BelritoApplication.instance.getGraphClient()
                                            .queryGraph(customerReq);
                                    call
                                            .enqueue(new CategoryProductsHandler(res, customerReq,
                                                    listener,
                                                    customerReqHolder,
                                                    customerToken, expiresAt));

                                }
                            } else {
                                listener.onResult(false);
                            }

                        }
                    } catch (Exception e) {
                        // Any exception in the parsing above, such as a failed cast or a null
                        // payload, is reported under the loginShopify handler name and turns into
                        // false.
                        String clientErrorString = "Shopify";
                        String handler = "loginShopify";
                        ErrorReporter.report(mutation, res, clientErrorString, handler, null);
                        listener.onResult(false);
                    }
                } else {
                    // Anything other than a GraphCallResult.Success is cast to
                    // GraphCallResult.Failure, so those are the only two kinds expected.
                    String clientErrorString = "Shopify";
                    String handler = "loginShopify";
                    ErrorReporter.report(mutation, res, clientErrorString, handler, null);
                    // The Failure's error object travels with false so the listener can inspect
                    // the cause.
                    listener.onResult(false, ((GraphCallResult.Failure) res).error);
                }

                break;
            }
            // hasErrors is not checked in this branch; only whether data, the association object
            // and its checkout are present decides success.
            default: {
                if (!(this.result instanceof GraphCallResult.Success)) {
                    String clientErrorString = "Shopify";
                    String handler = "checkoutCustomerAssociateV2";
                    ErrorReporter.report(this.mutation, this.result, clientErrorString, handler, null);
                    this.listener.onResult(false);
                } else {
                    GraphCallResult.Success successResult = (GraphCallResult.Success) this.result;
                    AbstractResponse apiResults = successResult.response.data;

                    // Needs data, the object from getCheckoutCustomerAssociateV2() and its checkout
                    // all present; a missing level counts as failure.
                    if (apiResults != null && ((com.shopify.buy3.Storefront.Mutation) apiResults).getCheckoutCustomerAssociateV2() != null
                            && ((com.shopify.buy3.Storefront.Mutation) successResult.response.data).getCheckoutCustomerAssociateV2().get("checkout") != null) {
                        // The returned checkout replaces the one on the application singleton,
                        // whose id the mutation writers in this package read. The listener hears
                        // true only after that assignment.
                        com.shopify.buy3.Storefront.Checkout checkout = (com.shopify.buy3.Storefront.Checkout) ((com.shopify.buy3.Storefront.Mutation) successResult.response.data)
                                .getCheckoutCustomerAssociateV2().get("checkout");

                        // Store the associated checkout
                        BelritoApplication.instance.checkout = checkout;

                        // Signal success
                        this.listener.onResult(true);
                    } else {
                        // Fallback: log and signal failure
                        String clientErrorString = "Shopify";
                        String handler = "checkoutCustomerAssociateV2";
                        GraphCallResult res = this.result;
                        ErrorReporter.report(this.mutation, res, clientErrorString, handler, null);
                        this.listener.onResult(false);
                    }
                }
                break;
            }
        }

    }
}
