// Stands in for Shopify's Mobile Buy SDK (not served by any registry): its GraphCallResult, what
// a call hands its callback: the reply, or the failure that kept it from coming.
package com.shopify.buy3;

public abstract class GraphCallResult {
    private GraphCallResult() {
    }

    /** A reply came; its GraphQL errors, if any, are in response. */
    public static final class Success extends GraphCallResult {
        public final GraphResponse response;

        public Success(GraphResponse response) {
            this.response = response;
        }
    }

    /** No usable reply: a network failure, an HTTP error status or a body that is not GraphQL JSON. */
    public static final class Failure extends GraphCallResult {
        public final Exception error;

        public Failure(Exception error) {
            this.error = error;
        }
    }
}
