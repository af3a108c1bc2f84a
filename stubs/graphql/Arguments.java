// Stands in for Shopify's graphql-support library (not served by any registry): its Arguments,
// the writer of a field's argument list.
package graphql;

public abstract class Arguments {
    public final StringBuilder a;

    /** True until the first argument is written; the caller closes the list with ')' once it is false. */
    public boolean c = true;

    protected Arguments(StringBuilder query) {
        this.a = query;
    }

    /** Starts the argument name: '(' before the first one, ',' before the others. */
    public void a(String name) {
        a.append(c ? '(' : ',');
        c = false;
        a.append(name).append(':');
    }
}
