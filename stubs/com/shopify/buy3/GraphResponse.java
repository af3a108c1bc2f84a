// Stands in for Shopify's Mobile Buy SDK (not served by any registry): its GraphResponse, the
// data and the GraphQL errors of one reply.
package com.shopify.buy3;

import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.Error;

import java.util.List;

public final class GraphResponse {
    public final boolean hasErrors;

    /** The reply's "data" (a QueryRoot or a Mutation), or null when it had none. */
    public final AbstractResponse data;

    public final List<Error> errors;

    public GraphResponse(AbstractResponse data, List<Error> errors) {
        this.hasErrors = !errors.isEmpty();
        this.data = data;
        this.errors = errors;
    }
}
