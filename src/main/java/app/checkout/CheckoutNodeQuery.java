package app.checkout;

import com.shopify.buy3.b_2.a2_2;
import com.shopify.buy3.b_2.x5_2;
import com.shopify.buy3.b_2.z7_2;

import graphql.EntityId;
import graphql.GraphQlEscaper;

/**
 * Variant 0 asks a Checkout node for orderStatusUrl and ready. Other variants select the node
 * through the product query built by AppInitializer.
 */
public final class CheckoutNodeQuery implements z7_2 {

    public final int variant;

    public final EntityId nodeId;

    public CheckoutNodeQuery(EntityId entityId, int variant) {
        this.variant = variant;
        this.nodeId = entityId;
    }

    @Override // com.shopify.buy3.b_2.z7_2
    public final void i(com.shopify.buy3.b_2.y7_2 query) {
        switch (this.variant) {
            case 0:
                EntityId entityId = this.nodeId;
                query.b("node");
                query.a.append("(id:");
                GraphQlEscaper.escape(query.a, entityId.a);
                query.a.append(')');
                query.a.append('{');
                x5_2 fragment = new x5_2(query.a);
                fragment.c("Checkout");
                a2_2 checkout = new a2_2(fragment.a);
                checkout.b("orderStatusUrl");
                checkout.b("ready");
                // These close the Checkout fragment and then the node selection set.
                query.a.append('}');
                query.a.append('}');
                return;
            default:
                EntityId entityId2 = this.nodeId;
                query.b("node");
                query.a.append("(id:");
                GraphQlEscaper.escape(query.a, entityId2.a);
                query.a.append(')');
                query.a.append('{');
                x5_2 fragment2 = new x5_2(query.a);
                fragment2.e(AppInitializer.buildProductQuery());
                query.a.append('}');
                return;
        }
    }
}
