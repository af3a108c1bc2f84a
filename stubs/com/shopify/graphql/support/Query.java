// Stands in for Shopify's graphql-support library (not served by any registry): its Query, the
// base of the Storefront query builders. Every builder of one query writes into the same text.
package com.shopify.graphql.support;

public abstract class Query<T extends Query<T>> {
    public final StringBuilder _queryBuilder;

    private boolean firstField = true;

    protected Query(StringBuilder query) {
        this._queryBuilder = query;
    }

    /** Starts a field of this selection: a comma before all but the first, then the name. */
    public void startField(String field) {
        if (!firstField) {
            _queryBuilder.append(',');
        }
        firstField = false;
        _queryBuilder.append(field);
    }

    /** Opens an inline fragment on a type, "...on Type{"; the caller closes it with '}'. */
    public void startInlineFragment(String type) {
        startField("...on " + type);
        _queryBuilder.append('{');
    }

    @Override
    public String toString() {
        return _queryBuilder.toString();
    }
}
