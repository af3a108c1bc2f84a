// Stands in for Shopify's graphql-support library (not served by any registry): its ID, the
// opaque identifier of a Storefront object.
package com.shopify.graphql.support;

public final class ID {
    public final String id;

    public ID(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
