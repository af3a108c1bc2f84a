/*
 * Turns a GraphQL call result into a StatusCallback answer. The listener gets false and a message
 * when the call failed or returned errors, and true and the response data otherwise.
 */
package app.callbacks;

import app.checkout.StatusCallback;
import kotlin.jvm.functions.Function1;
import com.shopify.buy3.GraphCallResult;

/** Hands a query's reply on: true and its data, or false and the first error's message. */
public final class QueryResultForwarder implements Function1 {
    public final StatusCallback listener;

    public QueryResultForwarder(StatusCallback listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object obj) {
        GraphCallResult result = (GraphCallResult) obj;
        // Anything that is not a Success is cast to Failure, so the result must be one of the two.
        if (!(result instanceof GraphCallResult.Success)) {
            listener.onResult(false, ((GraphCallResult.Failure) result).error.getMessage());
        } else if (((GraphCallResult.Success) result).response.hasErrors) {
            // Only the first error's message reaches the listener.
            listener.onResult(false, ((GraphCallResult.Success) result).response.errors.get(0).message);
        } else {
            listener.onResult(true, ((GraphCallResult.Success) result).response.data);
        }
        return kotlin.Unit.INSTANCE;
    }
}
