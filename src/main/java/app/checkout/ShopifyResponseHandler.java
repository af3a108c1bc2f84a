/*
 * Acts as the Kotlin function that takes the GraphCallResult of a Storefront query and turns it
 * into a StatusCallback call with a success flag and, where the mode yields one, a payload. Each
 * mode reads its own part of QueryRoot: the node for checkout lookups, the customer for addresses
 * and orders, and the shop for shipping countries. Most failures are reported to ErrorReporter
 * with the query and an operation name before the callback is told. Modes 1, 3, 4 and 5 wrap their
 * parsing in try blocks, so a null part of the data ends in a plain false.
 */
package app.checkout;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppHelper;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront.OrderConnection;
import com.shopify.buy3.Storefront.Checkout;
import com.shopify.buy3.Storefront.MailingAddress;
import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.MailingAddressConnection;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.MailingAddressEdge;

// Handles Shopify query results depending on the mode
// Mode 0: isCheckoutComplete    Mode 1: getCustomerDefaultAddress    Mode 2: getCheckoutById
// Mode 3: getCustomerOrders     Mode 4: getShippingCountries         Mode 5: getCustomerAddresses
// Mode 6: hands the result on to the main thread
public final class ShopifyResponseHandler implements Function1 {

    /**
     * Used only in reports to ErrorReporter, or in mode 6 handed on to MainThreadReply, so that
     * reports include the request.
     */
    public final QueryRootQuery query;
    public final StatusCallback callback;
    /**
     * Values outside 0 to 5 all take the default branch, the same as mode 6.
     */
    public final int mode;

    public ShopifyResponseHandler(QueryRootQuery query, StatusCallback callback, int mode) {
        this.query = query;
        this.callback = callback;
        this.mode = mode;
    }

    /**
     * The argument order differs from the other constructor. Mode is fixed at 6, so this form only
     * posts results to the main looper.
     */
    public ShopifyResponseHandler(StatusCallback callback, QueryRootQuery query) {
        this.mode = 6;
        this.callback = callback;
        this.query = query;
    }

    /**
     * Each branch returns Unit.INSTANCE and calls the callback once, except mode 6, which
     * posts the result instead.
     */
    @Override @SuppressWarnings("unchecked")
    public final Object invoke(Object resultObj) {
        switch (mode) {
            case 2: { // getCheckoutById
                // Every case first casts resultObj to GraphCallResult, so an object of any other
                // type throws before the callback is reached.
                GraphCallResult result = (GraphCallResult) resultObj;
                // Only a GraphCallResult.Success without errors and with a non-null checkout from
                // data.getNode() is stored on the application instance; error results fall to the
                // last branch and are reported.
                if (result instanceof GraphCallResult.Success
                        && ((GraphCallResult.Success) result).response.hasErrors) {
                    // Here the callback is told before AppHelper.logError runs; the final branch
                    // uses the opposite order.
                    ErrorReporter.report(query, result, "Shopify", "getCheckoutById", null);
                    callback.onResult(false);
                    AppHelper.logError();
                } else if (result instanceof GraphCallResult.Success
                        && ((GraphCallResult.Success) result).response.data != null
                        && ((QueryRoot) ((GraphCallResult.Success) result).response.data).getNode() != null) {
                    // This cast to Checkout sits outside any try block, so a node of another type
                    // throws ClassCastException to the caller.
                    Checkout checkout = (Checkout)
                            ((QueryRoot) ((GraphCallResult.Success) result).response.data).getNode();
                    // Replaces the checkout shared on the application instance. The discount
                    // fields there are left unchanged.
                    BelritoApplication.instance.checkout = checkout;
                    callback.onResult(true);
                } else {
                    // Reached by non-success results and by successes whose data or node is null.
                    ErrorReporter.report(query, result, "Shopify", "getCheckoutById", null);
                    AppHelper.logError();
                    callback.onResult(false);
                }
                return Unit.INSTANCE;
            }
            case 0: { // isCheckoutComplete
                GraphCallResult result = (GraphCallResult) resultObj;
                if (result instanceof GraphCallResult.Success) {
                    // This mode has no try block; data and node are null-checked before they are
                    // used.
                    if (((GraphCallResult.Success) result).response.hasErrors) {
                        ErrorReporter.report(query, result, "Shopify", "isCheckoutComplete", null);
                        callback.onResult(false);
                    } else if (((GraphCallResult.Success) result).response.data != null
                            && ((QueryRoot) ((GraphCallResult.Success) result).response.data).getNode() != null) {
                        Checkout checkout = (Checkout)
                                ((QueryRoot) ((GraphCallResult.Success) result).response.data).getNode();
                        // True is sent only when the checkout's orderStatusUrl is non-empty. A
                        // null or empty value gives false.
                        if (checkout != null && !TextUtils.isEmpty((String) checkout.get("orderStatusUrl"))) {
                            callback.onResult(true);
                        } else {
                            callback.onResult(false);
                        }
                    } else {
                        // Missing data or a missing node is answered with false but, unlike case
                        // 2, is not reported.
                        callback.onResult(false);
                    }
                } else {
                    ErrorReporter.report(query, result, "Shopify", "isCheckoutComplete", null);
                    callback.onResult(false);
                }
                return Unit.INSTANCE;
            }
            case 1: { // getCustomerDefaultAddress
                GraphCallResult result = (GraphCallResult) resultObj;
                if (result instanceof GraphCallResult.Success) {
                    try {
                        if (((GraphCallResult.Success) result).response.hasErrors) {
                            ErrorReporter.report(query, result, "Shopify", "getCustomerDefaultAddress", null);
                            // Only the first GraphQL error message is passed on. If errors were
                            // empty, get(0) would throw, and the catch would send false without a
                            // message.
                            callback.onResult(false, ((GraphCallResult.Success) result).response.errors.get(0).message);
                        } else {
                            MailingAddress address = (MailingAddress)
                                    ((QueryRoot) ((GraphCallResult.Success) result).response.data).getCustomer().get("defaultAddress");
                            if (address != null) {
                                // The default address takes priority, so the address list is read
                                // only when defaultAddress is null.
                                callback.onResult(true, address);
                            } else {
                                MailingAddressConnection addressConnection = (MailingAddressConnection)
                                        ((QueryRoot) ((GraphCallResult.Success) result).response.data).getCustomer().get("addresses");
                                if (addressConnection != null && !addressConnection.getEdges().isEmpty()) {
                                    // The node of the first edge is passed without a null check on
                                    // that node.
                                    callback.onResult(true, (MailingAddress) addressConnection.getEdges().get(0).get("node"));
                                } else {
                                    ErrorReporter.report(query, result, "Shopify", "getCustomerDefaultAddress", null);
                                    // Passing a one-element array gives callers a single null
                                    // argument instead of an empty argument list.
                                    callback.onResult(false, new Object[]{null});
                                }
                            }
                        }
                    } catch (Exception exception) {
                        ErrorReporter.report(query, result, "Shopify", "getCustomerDefaultAddress", null);
                        // An exception sends false with no argument at all, unlike the other
                        // failure paths of this mode.
                        callback.onResult(false);
                    }
                } else {
                    ErrorReporter.report(query, result, "Shopify", "getCustomerDefaultAddress", null);
                    // Non-success results are cast to GraphCallResult.Failure and their error
                    // message is passed.
                    callback.onResult(false, ((GraphCallResult.Failure) result).error.getMessage());
                }
                return Unit.INSTANCE;
            }
            case 3: { // getCustomerOrders
                GraphCallResult result = (GraphCallResult) resultObj;
                if (result instanceof GraphCallResult.Success) {
                    try {
                        if (((GraphCallResult.Success) result).response.hasErrors) {
                            ErrorReporter.report(query, result, "Shopify", "getCustomerOrders", null);
                            callback.onResult(false, ((GraphCallResult.Success) result).response.errors.get(0).message);
                        } else {
                            // The orders connection is passed as it is, with no null check; a null
                            // customer throws into the catch.
                            callback.onResult(true,
                                    (OrderConnection) ((QueryRoot) ((GraphCallResult.Success) result).response.data).getCustomer().get("orders"));
                        }
                    } catch (Exception exception) {
                        ErrorReporter.report(query, result, "Shopify", "getCustomerOrders", null);
                        callback.onResult(false);
                    }
                } else {
                    ErrorReporter.report(query, result, "Shopify", "getCustomerOrders", null);
                    // As in mode 1, any non-success result must be a Failure for this cast to
                    // hold.
                    callback.onResult(false, ((GraphCallResult.Failure) result).error.getMessage());
                }
                return Unit.INSTANCE;
            }
            case 4: { // getShippingCountries
                GraphCallResult result = (GraphCallResult) resultObj;
                if (result instanceof GraphCallResult.Success) {
                    try {
                        if (((GraphCallResult.Success) result).response.hasErrors) {
                            ErrorReporter.report(query, result, "Shopify", "getShippingCountries", null);
                            callback.onResult(false, ((GraphCallResult.Success) result).response.errors.get(0).message);
                        } else {
                            // The whole Shop object is handed over rather than a list of
                            // countries.
                            callback.onResult(true,
                                    ((QueryRoot) ((GraphCallResult.Success) result).response.data).getShop());
                        }
                    } catch (Exception exception) {
                        ErrorReporter.report(query, result, "Shopify", "getShippingCountries", null);
                        callback.onResult(false);
                    }
                } else {
                    ErrorReporter.report(query, result, "Shopify", "getShippingCountries", null);
                    callback.onResult(false, ((GraphCallResult.Failure) result).error.getMessage());
                }
                return Unit.INSTANCE;
            }
            case 5: { // getCustomerAddresses
                GraphCallResult result = (GraphCallResult) resultObj;
                if (result instanceof GraphCallResult.Success) {
                    try {
                        if (((GraphCallResult.Success) result).response.hasErrors) {
                            ErrorReporter.report(query, result, "Shopify", "getCustomerAddresses", null);
                            callback.onResult(false, ((GraphCallResult.Success) result).response.errors.get(0).message);
                        } else {
                            MailingAddressConnection addressConnection = (MailingAddressConnection)
                                    ((QueryRoot) ((GraphCallResult.Success) result).response.data).getCustomer().get("addresses");
                            // A fresh list is built even when the connection has no edges, so a
                            // customer with no addresses yields true with an empty list.
                            ArrayList<MailingAddress> addresses = new ArrayList<>();
                            if (addressConnection != null) {
                                for (MailingAddressEdge addressEdge : addressConnection.getEdges()) {
                                    // Each node is added without a null check, so the list can
                                    // hold null entries.
                                    addresses.add((MailingAddress) addressEdge.get("node"));
                                }
                                callback.onResult(true, addresses);
                            } else {
                                ErrorReporter.report(query, result, "Shopify", "getCustomerAddresses", null);
                                // A missing addresses connection is reported and answered like
                                // mode 1's no-address case, with one null argument.
                                callback.onResult(false, new Object[]{null});
                            }
                        }
                    } catch (Exception exception) {
                        ErrorReporter.report(query, result, "Shopify", "getCustomerAddresses", null);
                        callback.onResult(false);
                    }
                } else {
                    ErrorReporter.report(query, result, "Shopify", "getCustomerAddresses", null);
                    callback.onResult(false, ((GraphCallResult.Failure) result).error.getMessage());
                }
                return Unit.INSTANCE;
            }
            default: { // mode 6
                GraphCallResult result = (GraphCallResult) resultObj;
                // Mode 6 does no checks here; result, callback and query are handed to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new com.facebook.login.MainThreadReply(result, callback, query));
                // The handler returns before the posted reply runs, so the callback is called
                // later on the main thread.
                return Unit.INSTANCE;
            }
        }
    }
}
