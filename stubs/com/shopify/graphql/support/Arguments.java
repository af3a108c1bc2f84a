// Stands in for Shopify's graphql-support library (not served by any registry): its Arguments,
// the writer of a field's argument list.
package com.shopify.graphql.support;

public abstract class Arguments {
    public final StringBuilder query;

    /** True until the first argument is written; the caller closes the list with ')' once it is false. */
    public boolean firstArgument = true;

    protected Arguments(StringBuilder query) {
        this.query = query;
    }

    /** Starts the argument name: '(' before the first one, ',' before the others. */
    public void startArgument(String name) {
        query.append(firstArgument ? '(' : ',');
        firstArgument = false;
        query.append(name).append(':');
    }
}
