package app.checkout;

import com.shopify.buy3.Storefront;

import com.shopify.graphql.support.ID;

/** A payment as a node: its error message and whether it and its checkout are ready. */
public final class NodeQueryDefinition implements Storefront.QueryRootQueryDefinition {
    public final ID id;

    public NodeQueryDefinition(ID id, int kind) {
        this.id = id;
    }

    @Override
    public void define(Storefront.QueryRootQuery query) {
        query.node(id, node -> {
            node.startInlineFragment("Payment");
            node._queryBuilder.append("ready,errorMessage,checkout{id,ready}}");
        });
    }
}
