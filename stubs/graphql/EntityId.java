// Stands in for Shopify's graphql-support library (not served by any registry): its ID, the
// opaque identifier of a Storefront object.
package graphql;

public final class EntityId {
    public final String a;

    public EntityId(String id) {
        this.a = id;
    }

    @Override
    public String toString() {
        return a;
    }
}
