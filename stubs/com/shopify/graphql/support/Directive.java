// Stands in for Shopify's graphql-support library (not served by any registry): its Directive.
// The callers only iterate over an empty list of them.
package com.shopify.graphql.support;

public final class Directive {
}
