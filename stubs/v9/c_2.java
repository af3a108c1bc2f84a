// Stands in for Shopify's graphql-support library (not served by any registry): its Directive.
// The callers only iterate over an empty list of them.
package v9;

public final class c_2 {
}
