/*
 * Carries one reply onto the main thread and settles it when run. Each public constructor fixes a
 * kind from 0 to 3 and passes the reply, callback and request to the private constructor, and run
 * switches on that kind. Kind 3 holds an ApiException and is settled at once. The other kinds
 * unwrap a GraphCallResult, report a failure under an endpoint name, then answer their callback or
 * update the app's currencies.
 */
package com.facebook.login;

import com.belrito.BelritoApplication;

import java.util.ArrayList;
import java.util.List;

import app.checkout.AppInitializer;
import app.checkout.ErrorReporter;
import app.checkout.ResultCallback;
import app.checkout.StatusCallback;
import com.shopify.graphql.support.AbstractResponse;
import io.swagger.client.ApiException;
import com.shopify.buy3.GraphCallResult;

/**
 * A reply taken up on the main thread; the constructor tells which. Kind 0: a renewed customer
 * access token goes to the callback. Kind 1: the shop's presentment currencies become the app's
 * available currencies. Kind 2: a query's data goes to the callback. Kind 3: the collections
 * request failed, which is reported and answered with false.
 */
public final class MainThreadReply implements Runnable {
    public final int kind;
    public final Object result;
    /**
     * A ResultCallback for kinds 0 and 3, the AppInitializer for kind 1 and a StatusCallback for
     * kind 2; run casts it to the matching type before calling it.
     */
    public final Object callback;
    /**
     * The mutation or query for kinds 0 to 2, which goes into the failure report; for kind 3 it is
     * the request id string.
     */
    public final Object request;

    public MainThreadReply(GraphCallResult result, ResultCallback callback, com.shopify.buy3.Storefront.MutationQuery mutation) {
        this(0, result, callback, mutation);
    }

    public MainThreadReply(AppInitializer initializer, GraphCallResult result, com.shopify.buy3.Storefront.QueryRootQuery query) {
        this(1, result, initializer, query);
    }

    public MainThreadReply(GraphCallResult result, StatusCallback callback, com.shopify.buy3.Storefront.QueryRootQuery query) {
        this(2, result, callback, query);
    }

    public MainThreadReply(ApiException error, String requestId, ResultCallback callback) {
        this(3, error, callback, requestId);
    }

    private MainThreadReply(int kind, Object result, Object callback, Object request) {
        this.kind = kind;
        this.result = result;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        // Checked first because kind 3 holds an ApiException, which the GraphCallResult cast below
        // would reject.
        if (kind == 3) {
            ErrorReporter.report("", result, "Brightcart", "/api/applicationConfig/collections", (String) request);
            ((ResultCallback) callback).onResult(false);
            return;
        }
        GraphCallResult reply = (GraphCallResult) result;
        // Data is null both for a failed call and for a response that carries errors, so both take
        // the same failure path.
        AbstractResponse data = reply instanceof GraphCallResult.Success && !((GraphCallResult.Success) reply).response.hasErrors
                ? ((GraphCallResult.Success) reply).response.data : null;
        String endpoint = kind == 0 ? "renewCustomerAccessToken" : kind == 1 ? "getShopCurrencies" : "query";
        if (data == null) {
            // Reporting does not end the run: the switch below still runs for every kind.
            ErrorReporter.report(request, reply, "Shopify", endpoint, null);
        }
        switch (kind) {
            case 0: {
                // A missing payload or token at any level ends in onResult(false).
                AbstractResponse renew = data == null ? null : (AbstractResponse) data.get("customerAccessTokenRenew");
                Object token = renew == null ? null : renew.get("customerAccessToken");
                if (token != null) {
                    ((ResultCallback) callback).onResult(true, token);
                } else {
                    ((ResultCallback) callback).onResult(false);
                }
                return;
            }
            case 1:
                // Without data or a shop, nothing changes and no callback is called.
                if (data != null && ((com.shopify.buy3.Storefront.QueryRoot) data).getShop() != null) {
                    AbstractResponse settings = (AbstractResponse) ((com.shopify.buy3.Storefront.QueryRoot) data).getShop().get("paymentSettings");
                    BelritoApplication.instance.availableCurrencies = new ArrayList<>((List) settings.get("enabledPresentmentCurrencies"));
                }
                return;
            default:
                if (data != null) {
                    ((StatusCallback) callback).onResult(true, data);
                } else {
                    ((StatusCallback) callback).onResult(false);
                }
        }
    }
}
