// Stands in for Shopify's Mobile Buy SDK (not served by any registry): its GraphCall, a query or
// mutation ready to be sent.
package s9;

import kotlin.jvm.functions.Function1;
import network.ApiResult;

public interface k_2 {
    /** Sends the call on a background thread and hands the result to callback there. */
    void d(Function1<? super ApiResult, ?> callback);
}
