package app.checkout;

import com.shopify.buy3.b_2;

import com.shopify.graphql.support.ID;

/** A payment as a node: its error message and whether it and its checkout are ready. */
public final class NodeQueryDefinition implements b_2.z7_2 {
    public final ID id;

    public NodeQueryDefinition(ID id, int kind) {
        this.id = id;
    }

    @Override
    public void i(b_2.y7_2 query) {
        query.f(id, node -> {
            node.startInlineFragment("Payment");
            node._queryBuilder.append("ready,errorMessage,checkout{id,ready}}");
        });
    }
}
