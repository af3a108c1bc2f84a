// Stands in for Shopify's graphql-support library (not served by any registry): its Query, the
// base of the Storefront query builders. Every builder of one query writes into the same text.
package v9;

public abstract class g_2<T extends g_2<T>> {
    public final StringBuilder a;

    private boolean firstField = true;

    protected g_2(StringBuilder query) {
        this.a = query;
    }

    /** Starts a field of this selection: a comma before all but the first, then the name. */
    public void b(String field) {
        if (!firstField) {
            a.append(',');
        }
        firstField = false;
        a.append(field);
    }

    /** Opens an inline fragment on a type, "...on Type{"; the caller closes it with '}'. */
    public void c(String type) {
        b("...on " + type);
        a.append('{');
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
