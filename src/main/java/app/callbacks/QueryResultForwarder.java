package app.callbacks;

import app.checkout.StatusCallback;
import kotlin.jvm.functions.Function1;
import network.ApiResult;

/** Hands a query's reply on: true and its data, or false and the first error's message. */
public final class QueryResultForwarder implements Function1 {
    public final StatusCallback listener;

    public QueryResultForwarder(StatusCallback listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object obj) {
        ApiResult result = (ApiResult) obj;
        if (!(result instanceof ApiResult.SuccessResult)) {
            listener.onResult(false, ((ApiResult.ErrorResult) result).error.getMessage());
        } else if (((ApiResult.SuccessResult) result).response.hasErrors) {
            listener.onResult(false, ((ApiResult.SuccessResult) result).response.errors.get(0).message);
        } else {
            listener.onResult(true, ((ApiResult.SuccessResult) result).response.data);
        }
        return kotlin.Unit.INSTANCE;
    }
}
