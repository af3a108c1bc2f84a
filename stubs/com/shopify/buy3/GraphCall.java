// Stands in for Shopify's Mobile Buy SDK (not served by any registry): its GraphCall, a query or
// mutation ready to be sent.
package com.shopify.buy3;

import kotlin.jvm.functions.Function1;

public interface GraphCall {
    /** Sends the call on a background thread and hands the result to callback there. */
    void enqueue(Function1<? super GraphCallResult, ?> callback);
}
