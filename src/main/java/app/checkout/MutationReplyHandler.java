package app.checkout;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import com.shopify.graphql.support.AbstractResponse;
import kotlin.jvm.functions.Function1;
import com.shopify.buy3.GraphCallResult;

/**
 * Handles the reply to a checkout or customer mutation; kind tells which. Kind 2 (login) and
 * kind 1 (associate the customer) go on in CheckoutLoginTask on the main thread. The others read
 * the mutation's one payload: its user errors fail with the first message, else its checkout, when
 * there is one, becomes the app's checkout and the listener gets true and the checkout (or the
 * payload).
 */
public final class MutationReplyHandler implements Function1 {
    public final com.shopify.buy3.Storefront.MutationQuery mutation;
    public final StatusCallback listener;
    public final int kind;

    public MutationReplyHandler(com.shopify.buy3.Storefront.MutationQuery mutation, StatusCallback listener, int kind) {
        this.mutation = mutation;
        this.listener = listener;
        this.kind = kind;
    }

    public MutationReplyHandler(StatusCallback listener, com.shopify.buy3.Storefront.MutationQuery mutation, int kind) {
        this(mutation, listener, kind);
    }

    @Override
    public Object invoke(Object obj) {
        GraphCallResult result = (GraphCallResult) obj;
        if (kind == 1 || kind == 2) {
            new Handler(Looper.getMainLooper()).post(new CheckoutLoginTask(result, listener, mutation, kind == 2 ? 0 : 1));
            return kotlin.Unit.INSTANCE;
        }
        String endpoint = kind == 7 ? "updateShippingAddress" : kind == 10 ? "getCheckoutStatus" : kind == 15 ? "getCheckoutInfo" : "runMutation";
        if (!(result instanceof GraphCallResult.Success)) {
            ErrorReporter.report(mutation, result, "Shopify", endpoint, null);
            listener.onResult(false, ((GraphCallResult.Failure) result).error.getMessage());
            return kotlin.Unit.INSTANCE;
        }
        com.shopify.buy3.GraphResponse response = ((GraphCallResult.Success) result).response;
        if (response.hasErrors || response.data == null || response.data.responseData.isEmpty()) {
            ErrorReporter.report(mutation, result, "Shopify", endpoint, null);
            listener.onResult(false, response.hasErrors ? response.errors.get(0).message : null);
            return kotlin.Unit.INSTANCE;
        }
        AbstractResponse payload = (AbstractResponse) response.data.responseData.values().iterator().next();
        List errors = (List) (payload.get("checkoutUserErrors") != null ? payload.get("checkoutUserErrors") : payload.get("userErrors"));
        if (errors != null && !errors.isEmpty()) {
            ErrorReporter.report(mutation, result, "Shopify", endpoint, null);
            listener.onResult(false, ((AbstractResponse) errors.get(0)).get("message"));
            return kotlin.Unit.INSTANCE;
        }
        com.shopify.buy3.Storefront.Checkout checkout = (com.shopify.buy3.Storefront.Checkout) payload.get("checkout");
        if (checkout != null) {
            com.belrito.BelritoApplication.instance.checkout = checkout;
        }
        listener.onResult(true, checkout != null ? checkout : payload);
        return kotlin.Unit.INSTANCE;
    }
}
