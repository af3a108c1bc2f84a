package app.checkout;

import com.shopify.buy3.Storefront.t5_2;

import kotlin.jvm.functions.Function1;
import network.ApiResult;

public final class FlagNegationPredicate implements Function1 {
    public static final FlagNegationPredicate INSTANCE = new FlagNegationPredicate();

    @Override
    public final Object invoke(Object obj) {
        ApiResult.SuccessResult successResult = (ApiResult.SuccessResult) ((ApiResult) obj);
        // A null nested object gives false. Otherwise the result is the negated flag. A
        // non-success result throws ClassCastException.
        return Boolean.valueOf(((t5_2) successResult.response.data).l().l() != null ? Boolean.valueOf(!((t5_2) successResult.response.data).l().l().s().booleanValue()).booleanValue() : false);
    }
}
