package app.checkout;

import com.shopify.buy3.b_2;

import graphql.EntityId;

/** A payment as a node: its error message and whether it and its checkout are ready. */
public final class NodeQueryDefinition implements b_2.z7_2 {
    public final EntityId id;

    public NodeQueryDefinition(EntityId id, int kind) {
        this.id = id;
    }

    @Override
    public void i(b_2.y7_2 query) {
        query.f(id, node -> {
            node.c("Payment");
            node.a.append("ready,errorMessage,checkout{id,ready}}");
        });
    }
}
