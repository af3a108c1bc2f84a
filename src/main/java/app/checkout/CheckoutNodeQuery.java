/*
 * Writes a node(id:...) lookup for the stored ID into a root query, and variant chooses the
 * selection. Variant 0 selects orderStatusUrl and ready through an inline Checkout fragment. Any
 * other variant selects the product fields built by AppInitializer.buildProductQuery through
 * onProduct. Both read the raw string from nodeId.id, so nodeId must be non-null.
 */
package app.checkout;

import com.shopify.buy3.Storefront.CheckoutQuery;
import com.shopify.buy3.Storefront.NodeQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.GraphQlEscaper;

public final class CheckoutNodeQuery implements QueryRootQueryDefinition {

    public final int variant;

    public final ID nodeId;

    public CheckoutNodeQuery(ID entityId, int variant) {
        this.variant = variant;
        this.nodeId = entityId;
    }

    @Override // com.shopify.buy3.Storefront.QueryRootQueryDefinition
    public final void define(com.shopify.buy3.Storefront.QueryRootQuery query) {
        switch (this.variant) {
            case 0:
                ID entityId = this.nodeId;
                query.startField("node");
                query._queryBuilder.append("(id:");
                // The id string is written quoted and escaped, so the text reads node(id:"...")
                // before the selection brace.
                GraphQlEscaper.appendQuotedString(query._queryBuilder, entityId.id);
                query._queryBuilder.append(')');
                query._queryBuilder.append('{');
                NodeQuery fragment = new NodeQuery(query._queryBuilder);
                fragment.startInlineFragment("Checkout");
                CheckoutQuery checkout = new CheckoutQuery(fragment._queryBuilder);
                checkout.startField("orderStatusUrl");
                checkout.startField("ready");
                // The first brace closes the Checkout fragment and the second closes the node
                // selection.
                query._queryBuilder.append('}');
                query._queryBuilder.append('}');
                return;
            default:
                ID entityId2 = this.nodeId;
                query.startField("node");
                query._queryBuilder.append("(id:");
                GraphQlEscaper.appendQuotedString(query._queryBuilder, entityId2.id);
                query._queryBuilder.append(')');
                query._queryBuilder.append('{');
                NodeQuery fragment2 = new NodeQuery(query._queryBuilder);
                // onProduct closes its own inline fragment, so only one brace follows here to
                // close the node selection.
                fragment2.onProduct(AppInitializer.buildProductQuery());
                query._queryBuilder.append('}');
                return;
        }
    }
}
