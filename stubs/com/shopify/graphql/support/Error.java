// Stands in for Shopify's graphql-support library (not served by any registry): its Error, one
// entry of a reply's "errors".
package com.shopify.graphql.support;

public final class Error {
    public final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
