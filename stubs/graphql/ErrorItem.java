// Stands in for Shopify's graphql-support library (not served by any registry): its Error, one
// entry of a reply's "errors".
package graphql;

public final class ErrorItem {
    public final String message;

    public ErrorItem(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
