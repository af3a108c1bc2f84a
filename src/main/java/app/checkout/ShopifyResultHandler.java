/*
 * Handles results from five Shopify Storefront calls behind one Function1: capping cart quantities
 * to variant stock, applying a discount code, completing checkout with a credit card, removing a
 * gift card and appending gift cards. Each constructor fixes kind from 0 to 4 and fills three
 * untyped slots, first, second and third, whose meaning depends on kind. invoke switches on kind
 * and casts the slots back. Every branch reports failures to ErrorReporter under the call's name
 * and answers with false. A success may update app-wide checkout and gift card state on
 * BelritoApplication.instance and the local Realm gift card records before calling back.
 */
package app.checkout;

import android.app.Activity;

import app.checkout2.DbHelper;
import app.checkout2.ProductMapper;
import com.belrito.BelritoApplication;

import io.realm.RealmQuery;

import model.GiftCardRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class ShopifyResultHandler implements kotlin.jvm.functions.Function1 {
    // Selects which Shopify call the result belongs to; set by the constructor used.
    public final int kind;

    /**
     * For kind 0, the map of requested quantities. For kinds 1, 3 and 4, the mutation used in
     * error reports. For kind 2, the checkout id.
     */
    public final Object first;

    /**
     * For kind 0, the ResultCallback. For kind 1, the Activity that runs error tasks. For kind 2,
     * the payment input. For kinds 3 and 4, the StatusCallback.
     */
    public final Object second;

    /**
     * For kind 0, the query used in reports. For kinds 1 and 2, the StatusCallback. For kind 3,
     * the gift card id. For kind 4, the list of gift card codes.
     */
    public final Object third;

    /**
     * Kind 0 is the cart stock check. map goes from variant id to the requested quantity, and each
     * value is read as an Integer.
     */
    public ShopifyResultHandler(LinkedHashMap map, ResultCallback callback, com.shopify.buy3.Storefront.QueryRootQuery query) {
        this.kind = 0;
        this.first = map;
        this.second = callback;
        this.third = query;
    }

    /**
     * kind 3: gift card removal. The `a` of giftCardId is the id of the local GiftCardRecord to
     * delete.
     */
    public ShopifyResultHandler(com.shopify.buy3.Storefront.MutationQuery mutation, StatusCallback callback, com.shopify.graphql.support.ID giftCardId) {
        this.kind = 3;
        this.first = mutation;
        this.second = callback;
        this.third = giftCardId;
    }

    /**
     * Kind 4, handled by the default branch, appends gift cards. giftCardCodes is later passed to
     * ProductMapper.toGiftCardRecords together with the applied cards.
     */
    public ShopifyResultHandler(com.shopify.buy3.Storefront.MutationQuery mutation, StatusCallback callback, ArrayList giftCardCodes) {
        this.kind = 4;
        this.first = mutation;
        this.second = callback;
        this.third = giftCardCodes;
    }

    /**
     * Kind 1 applies a discount code. The activity is used only to run error tasks on the UI
     * thread.
     */
    public ShopifyResultHandler(com.shopify.buy3.Storefront.MutationQuery mutation, Activity activity, StatusCallback callback) {
        this.kind = 1;
        this.first = mutation;
        this.second = activity;
        this.third = callback;
    }

    /**
     * Kind 2 completes checkout with a credit card. entityId and paymentInput are used only to
     * rebuild the mutation through CheckoutRequests.buildCheckoutMutation for error reports.
     */
    public ShopifyResultHandler(com.shopify.graphql.support.ID entityId, com.shopify.buy3.Storefront.CreditCardPaymentInputV2 paymentInput, StatusCallback callback) {
        this.kind = 2;
        this.first = entityId;
        this.second = paymentInput;
        this.third = callback;
    }

    /**
     * In every branch a result that is not a GraphCallResult.Success is reported and answered with
     * false. Its message is read by casting it to GraphCallResult.Failure. The return value is
     * always Unit.INSTANCE.
     */
    @Override
    public final Object invoke(final Object result) {
        switch (this.kind) {
        case 0: {
            LinkedHashMap map = (LinkedHashMap) this.first;
            final ResultCallback statusCallback = (ResultCallback) this.second;
            com.shopify.buy3.Storefront.QueryRootQuery query = (com.shopify.buy3.Storefront.QueryRootQuery) this.third;
            com.shopify.buy3.GraphCallResult apiResult = (com.shopify.buy3.GraphCallResult) result;
            if (apiResult instanceof com.shopify.buy3.GraphCallResult.Success) {
                com.shopify.buy3.GraphCallResult.Success successResult = (com.shopify.buy3.GraphCallResult.Success) apiResult;
                com.shopify.graphql.support.AbstractResponse data = successResult.response.data;
                // A Success whose data is null, whose nodes are null, or whose node list is empty
                // is reported and answered with false, the same as a failure.
                if (data != null && ((com.shopify.buy3.Storefront.QueryRoot) data).getNodes() != null && ((com.shopify.buy3.Storefront.QueryRoot) successResult.response.data).getNodes().size() > 0) {
                    final List<com.shopify.buy3.Storefront.Node> nodes = ((com.shopify.buy3.Storefront.QueryRoot) successResult.response.data).getNodes();
                    // Variant id -> quantity the cart has to be reduced to.
                    HashMap<String, Integer> hashMap = new HashMap<>();
                    // Only variants returned by the query are checked. Entries in map that match
                    // no node are left out of the result.
                    for (final com.shopify.buy3.Storefront.Node productVariant : nodes) {
                        if (productVariant != null) {
                            // Each non-null node is cast to ProductVariant, so the query must
                            // return variant nodes only, or the cast throws.
                            com.shopify.buy3.Storefront.ProductVariant variant = (com.shopify.buy3.Storefront.ProductVariant) productVariant;
                            // Variants whose getQuantityAvailable() is null are skipped entirely,
                            // even when they are in the cart.
                            if (variant.getQuantityAvailable() == null) {
                                continue;
                            }
                            // When getAvailableForSale() is TRUE the variant can at most be capped.
                            // When it is false or null, the variant is zeroed if it is in the cart.
                            if (variant.getAvailableForSale() != null && variant.getAvailableForSale()) {
                                String variantId = productVariant.getId().id;
                                boolean match = false;
                                // A Realm lookup of the variant's parent product decides whether
                                // stock is unlimited. Any exception from the lookup is swallowed
                                // and leaves match false, so the variant is then treated as
                                // stock-limited.
                                io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
                                try {
                                    match = DbHelper.findProduct(realm, DbHelper.findVariant(realm, variantId).getProductId())
                                            .isStockUnlimited();
                                } catch (Exception e) {
                                } finally {
                                    // The Realm is opened and closed once per available variant,
                                    // inside the loop.
                                    realm.close();
                                }
                                // Caps only when the requested quantity exceeds
                                // getQuantityAvailable(). Example: map holds 5 and
                                // getQuantityAvailable() is 3, so the entry becomes 3.
                                if (!match && (variant.getQuantityAvailable() == null || variant.getQuantityAvailable() >= 1)
                                        && map.get(variant.getId().id) != null && (Integer) map.get(variant.getId().id) > variant.getQuantityAvailable()) {
                                    hashMap.put(variant.getId().id, variant.getQuantityAvailable() < 0 ? 0 : variant.getQuantityAvailable());
                                }
                                // An available variant never reaches the zeroing step below, even
                                // when it is not capped.
                                continue;
                            }
                            // Whether an unavailable variant is in the cart is decided from the
                            // app-wide cart, not from map. For example, a cart variant whose
                            // getAvailableForSale() is false gets 0.
                            if (BelritoApplication.instance.getCartItems().get(productVariant.getId().id) != null) {
                                hashMap.put(variant.getId().id, 0);
                            }
                        }
                    }
                    // A non-empty map of changes goes back with onResult(true, hashMap). When
                    // nothing has to change, onResult(true) alone tells the caller no quantity
                    // needs reducing.
                    if (hashMap.size() > 0)
                        statusCallback.onResult(true, hashMap);
                    else
                        statusCallback.onResult(true);
                } else {
                    ErrorReporter.report(query, apiResult, "Shopify", "getProductVariantsByIds", null);
                    statusCallback.onResult(false);
                }
            } else {
                ErrorReporter.report(query, apiResult, "Shopify", "getProductVariantsByIds", null);
                statusCallback.onResult(false);
            }
            return kotlin.Unit.INSTANCE;
        }
        case 1: {
            com.shopify.buy3.Storefront.MutationQuery mutation = (com.shopify.buy3.Storefront.MutationQuery) this.first;
            final Activity activity = (Activity) this.second;
            final StatusCallback statusCallback1 = (StatusCallback) this.third;
            com.shopify.buy3.GraphCallResult apiResult1 = (com.shopify.buy3.GraphCallResult) result;
            if (apiResult1 instanceof com.shopify.buy3.GraphCallResult.Success) {
                try {
                    // When hasErrors is set, DiscountErrorTask runs with mode 0; user errors use
                    // mode 1. Both run on the UI thread, while the success and exception results
                    // are delivered on the calling thread.
                    if (((com.shopify.buy3.GraphCallResult.Success) apiResult1).response.hasErrors) {
                        ErrorReporter.report(mutation, apiResult1, "Shopify", "applyDiscountCode", null);
                        activity.runOnUiThread(new ErrorMessageTask(statusCallback1, apiResult1, 0));
                    } else if (((com.shopify.buy3.GraphCallResult.Success) apiResult1).response.data != null) {
                        // checkoutUserErrors is read from the payload's raw field map and cast to
                        // List. An empty list means the code was accepted.
                        if (!((List) ((com.shopify.buy3.Storefront.Mutation) ((com.shopify.buy3.GraphCallResult.Success) apiResult1).response.data).getCheckoutDiscountCodeApplyV2().get("checkoutUserErrors")).isEmpty()) {
                            ErrorReporter.report(mutation, apiResult1, "Shopify", "applyDiscountCode", null);
                            activity.runOnUiThread(new ErrorMessageTask(statusCallback1, apiResult1, 1));
                        } else {
                            // The checkout is taken from the same raw field map of the discount
                            // payload.
                            com.shopify.buy3.Storefront.Checkout checkout = (com.shopify.buy3.Storefront.Checkout) ((com.shopify.buy3.Storefront.Mutation) ((com.shopify.buy3.GraphCallResult.Success) apiResult1).response.data).getCheckoutDiscountCodeApplyV2().get("checkout");
                            // The checkout is stored app-wide before the callback. When
                            // getDiscountApplications().getEdges() is non-empty, the amount update
                            // runs again after applyDiscountState.
                            CheckoutRequests.updateAmountUsed(checkout.getAppliedGiftCards());
                            BelritoApplication.instance.checkout = checkout;
                            // discountApplied is only ever set to true here. It is left as it was
                            // when the checkout has no discount applications.
                            if (checkout.getDiscountApplications().getEdges() != null && checkout.getDiscountApplications().getEdges().size() > 0) {
                                BelritoApplication.instance.discountApplied = true;
                                CheckoutRequests.applyDiscountState(checkout);
                                CheckoutRequests.updateAmountUsed(checkout.getAppliedGiftCards());
                            }
                            statusCallback1.onResult(true, checkout);
                        }
                    } else {
                        // A Success with no errors and no data gives a plain false with no report.
                        statusCallback1.onResult(false);
                    }
                } catch (Exception ex) {
                    // Any exception while reading the payload, such as a missing field, is
                    // reported here and answered with false without a message.
                    ErrorReporter.report(mutation, apiResult1, "Shopify", "applyDiscountCode", null);
                    statusCallback1.onResult(false);
                }
            } else {
                ErrorReporter.report(mutation, apiResult1, "Shopify", "applyDiscountCode", null);
                statusCallback1.onResult(false, ((com.shopify.buy3.GraphCallResult.Failure) apiResult1).error.getMessage());
            }
            return kotlin.Unit.INSTANCE;
        }
        case 2: {
            final com.shopify.graphql.support.ID paramRootId = (com.shopify.graphql.support.ID) this.first;
            final com.shopify.buy3.Storefront.CreditCardPaymentInputV2 paymentInput = (com.shopify.buy3.Storefront.CreditCardPaymentInputV2) this.second;
            final StatusCallback statusCallback2 = (StatusCallback) this.third;
            com.shopify.buy3.GraphCallResult apiResult3 = (com.shopify.buy3.GraphCallResult) result;
            if (apiResult3 instanceof com.shopify.buy3.GraphCallResult.Success) {
                com.shopify.buy3.GraphCallResult.Success successResult = (com.shopify.buy3.GraphCallResult.Success) apiResult3;
                com.shopify.buy3.GraphResponse response = successResult.response;
                // When hasErrors is set, the message of the first entry in errors is returned. For
                // user errors, getMessage() of the first user error is returned.
                if (response.hasErrors) {
                    ErrorReporter.report(CheckoutRequests.buildCheckoutMutation(paramRootId, paymentInput), apiResult3, "Shopify", "checkOutCompleteWithCreditCard", null);
                    statusCallback2.onResult(false, successResult.response.errors.get(0).message);
                } else if (response.data == null) {
                    // Null data without errors gives false with no message and no report.
                    statusCallback2.onResult(false);
                } else if (!((List) ((com.shopify.buy3.Storefront.Mutation) response.data).getCheckoutCompleteWithCreditCardV2().get("checkoutUserErrors")).isEmpty()) {
                    ErrorReporter.report(CheckoutRequests.buildCheckoutMutation(paramRootId, paymentInput), apiResult3, "Shopify", "checkOutCompleteWithCreditCard", null);
                    statusCallback2.onResult(false, ((com.shopify.buy3.Storefront.CheckoutUserError) ((List) ((com.shopify.buy3.Storefront.Mutation) successResult.response.data).getCheckoutCompleteWithCreditCardV2().get("checkoutUserErrors")).get(0)).getMessage());
                } else {
                    // On success, the Payment from the payload's field map is passed back. This
                    // branch leaves the app-wide checkout unchanged.
                    statusCallback2.onResult(true, (com.shopify.buy3.Storefront.Payment) ((com.shopify.buy3.Storefront.Mutation) successResult.response.data).getCheckoutCompleteWithCreditCardV2().get("payment"));
                }
            } else {
                ErrorReporter.report(CheckoutRequests.buildCheckoutMutation(paramRootId, paymentInput), apiResult3, "Shopify", "checkOutCompleteWithCreditCard", null);
                statusCallback2.onResult(false, ((com.shopify.buy3.GraphCallResult.Failure) apiResult3).error.getMessage());
            }
            return kotlin.Unit.INSTANCE;
        }
        case 3: {
            com.shopify.buy3.Storefront.MutationQuery mutation = (com.shopify.buy3.Storefront.MutationQuery) this.first;
            final StatusCallback statusCallback4 = (StatusCallback) this.second;
            final com.shopify.graphql.support.ID paramRootId2 = (com.shopify.graphql.support.ID) this.third;
            com.shopify.buy3.GraphCallResult obj = (com.shopify.buy3.GraphCallResult) result;
            // The whole branch, including the Realm delete, is inside this try. Any exception, for
            // example from null data or a null payload, is reported and answered with a plain
            // false.
            try {
                if (obj instanceof com.shopify.buy3.GraphCallResult.Success) {
                    if (((com.shopify.buy3.GraphCallResult.Success) obj).response.hasErrors) {
                        ErrorReporter.report(mutation, obj, "Shopify", "removeGiftCard", null);
                        statusCallback4.onResult(false, ((com.shopify.buy3.GraphCallResult.Success) obj).response.errors.get(0).message);
                    } else if (!((List) ((com.shopify.buy3.Storefront.Mutation) ((com.shopify.buy3.GraphCallResult.Success) obj).response.data).getCheckoutGiftCardRemoveV2().get("checkoutUserErrors")).isEmpty()) {
                        ErrorReporter.report(mutation, obj, "Shopify", "removeGiftCard", null);
                        statusCallback4.onResult(false, ((com.shopify.buy3.Storefront.CheckoutUserError) ((List) ((com.shopify.buy3.Storefront.Mutation) ((com.shopify.buy3.GraphCallResult.Success) obj).response.data).getCheckoutGiftCardRemoveV2().get("checkoutUserErrors")).get(0)).getMessage());
                    } else {
                        // With no applied gift cards left, the amount used is reset to 0.0 and
                        // giftCardApplied is cleared. Otherwise CheckoutRequests.updateAmountUsed
                        // recomputes it from the remaining cards.
                        if (((com.shopify.buy3.Storefront.Mutation) ((com.shopify.buy3.GraphCallResult.Success) obj).response.data).getCheckoutGiftCardRemoveV2().getCheckout().getAppliedGiftCards().size() == 0) {
                            BelritoApplication.instance.giftCardAmountUsed = 0.0;
                            BelritoApplication.instance.giftCardApplied = false;
                        } else {
                            CheckoutRequests.updateAmountUsed(((com.shopify.buy3.Storefront.Mutation) ((com.shopify.buy3.GraphCallResult.Success) obj).response.data).getCheckoutGiftCardRemoveV2().getCheckout().getAppliedGiftCards());
                        }
                        // Drop the locally stored gift card that was removed.
                        String giftCardId = paramRootId2.id;
                        io.realm.Realm r = io.realm.Realm.getDefaultInstance();
                        try {
                            // The record is matched on its id field against the removed card's id.
                            // A missing record is not an error, and the branch still succeeds.
                            RealmQuery rq = r.where(GiftCardRecord.class);
                            rq.equalTo("id", giftCardId);
                            io.realm.RealmObject gcr = (GiftCardRecord) rq.findFirst();
                            if (gcr != null) {
                                // The delete runs between beginTransaction and r.commitTransaction(), and only when a
                                // matching record exists.
                                r.beginTransaction();
                                gcr.deleteFromRealm();
                                r.commitTransaction();
                            }
                        } finally {
                            // A failed delete's transaction is cancelled before the Realm is closed.
                            if (r.isInTransaction()) {
                                r.cancelTransaction();
                            }
                            r.close();
                        }
                        // The app-wide checkout is replaced by the one from the remove payload
                        // only after the local record is gone. The callback then gets true.
                        BelritoApplication.instance.checkout = ((com.shopify.buy3.Storefront.Mutation) ((com.shopify.buy3.GraphCallResult.Success) obj).response.data).getCheckoutGiftCardRemoveV2().getCheckout();
                        statusCallback4.onResult(true);
                    }
                } else {
                    ErrorReporter.report(mutation, obj, "Shopify", "removeGiftCard", null);
                    statusCallback4.onResult(false, ((com.shopify.buy3.GraphCallResult.Failure) obj).error.getMessage());
                }
            } catch (Exception ex) {
                ErrorReporter.report(mutation, obj, "Shopify", "removeGiftCard", null);
                statusCallback4.onResult(false);
            }
            return kotlin.Unit.INSTANCE;
        }
        // Handles kind 4, appending gift cards. The slots are read as the mutation, the
        // StatusCallback and the list of codes.
        default: {
            com.shopify.buy3.Storefront.MutationQuery mutation = (com.shopify.buy3.Storefront.MutationQuery) this.first;
            final StatusCallback statusCallback3 = (StatusCallback) this.second;
            final ArrayList arrayList = (ArrayList) this.third;
            com.shopify.buy3.GraphCallResult apiResult4 = (com.shopify.buy3.GraphCallResult) result;
            if (apiResult4 instanceof com.shopify.buy3.GraphCallResult.Success) {
                try {
                    if (((com.shopify.buy3.GraphCallResult.Success) apiResult4).response.hasErrors) {
                        ErrorReporter.report(mutation, apiResult4, "Shopify", "addGiftCard", null);
                        statusCallback3.onResult(false, ((com.shopify.buy3.GraphCallResult.Success) apiResult4).response.errors.get(0).message);
                    } else if (!((List) ((com.shopify.buy3.Storefront.Mutation) ((com.shopify.buy3.GraphCallResult.Success) apiResult4).response.data).getCheckoutGiftCardsAppend().get("checkoutUserErrors")).isEmpty()) {
                        ErrorReporter.report(mutation, apiResult4, "Shopify", "addGiftCard", null);
                        String aux = ((com.shopify.buy3.Storefront.CheckoutUserError) ((List) ((com.shopify.buy3.Storefront.Mutation) ((com.shopify.buy3.GraphCallResult.Success) apiResult4).response.data).getCheckoutGiftCardsAppend().get("checkoutUserErrors")).get(0)).getMessage();
                        statusCallback3.onResult(false, aux);
                    } else {
                        // The flag is set before the later steps. If one of them throws,
                        // giftCardApplied stays true while the callback gets false.
                        BelritoApplication.instance.giftCardApplied = true;
                        com.shopify.buy3.Storefront.CheckoutGiftCardsAppendPayload payload = ((com.shopify.buy3.Storefront.Mutation) ((com.shopify.buy3.GraphCallResult.Success) apiResult4).response.data).getCheckoutGiftCardsAppend();
                        // The app-wide checkout is patched in place, not replaced: only its total
                        // price, total tax and the appliedGiftCards entry of its raw responseData
                        // change. BelritoApplication.instance.checkout must therefore already be
                        // set.
                        BelritoApplication.instance.checkout.setTotalPriceV2(payload.getCheckout().getTotalPriceV2());
                        BelritoApplication.instance.checkout.setTotalTaxV2(payload.getCheckout().getTotalTaxV2());
                        com.shopify.graphql.support.AbstractResponse checkout = BelritoApplication.instance.checkout;
                        List<com.shopify.buy3.Storefront.AppliedGiftCard> appliedGiftCards = payload.getCheckout().getAppliedGiftCards();
                        checkout.responseData.put("appliedGiftCards", appliedGiftCards);
                        // Records built from the applied cards and the given codes are all written
                        // in one transaction. copyToRealmOrUpdate updates any record that has the
                        // same primary key.
                        ArrayList<GiftCardRecord> getMappedList = ProductMapper.toGiftCardRecords(payload.getCheckout().getAppliedGiftCards(), arrayList);
                        io.realm.Realm r = io.realm.Realm.getDefaultInstance();
                        try {
                            r.beginTransaction();
                            for (GiftCardRecord obj1 : getMappedList) {
                                r.copyToRealmOrUpdate(obj1);
                            }
                            r.commitTransaction();
                        } finally {
                            // A failed write's transaction is cancelled before the Realm is closed.
                            if (r.isInTransaction()) {
                                r.cancelTransaction();
                            }
                            r.close();
                        }
                        // The amount used is recomputed only after the Realm write. The callback
                        // then receives the whole append payload, not just the checkout.
                        CheckoutRequests.updateAmountUsed(payload.getCheckout().getAppliedGiftCards());
                        statusCallback3.onResult(true, ((com.shopify.buy3.Storefront.Mutation) ((com.shopify.buy3.GraphCallResult.Success) apiResult4).response.data).getCheckoutGiftCardsAppend());
                    }
                } catch (Exception ex) {
                    ErrorReporter.report(mutation, apiResult4, "Shopify", "addGiftCard", null);
                    statusCallback3.onResult(false);
                }
            } else {
                ErrorReporter.report(mutation, apiResult4, "Shopify", "addGiftCard", null);
                statusCallback3.onResult(false, ((com.shopify.buy3.GraphCallResult.Failure) apiResult4).error.getMessage());
            }
            return kotlin.Unit.INSTANCE;
        }
        }
    }

}
