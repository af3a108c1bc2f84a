package app.checkout;

import com.belrito.BelritoApplication;

import graphql.EntityId;
import graphql.GraphQlEscaper;

/**
 * Mode 0 writes a node(id) query for the checkout; other modes pass the id on as a query variable.
 * The mutation is checkoutGiftCardRemoveV2(appliedGiftCardId, checkoutId) for the current checkout.
 */
public final class GiftCardRemoveWriter implements com.shopify.buy3.b_2.z7_2, com.shopify.buy3.b_2.v5_2 {

    public final int mode;
    public final EntityId appliedGiftCard;

    public GiftCardRemoveWriter(EntityId appliedGiftCard, int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.appliedGiftCard = appliedGiftCard;
            return;
        }
        this.appliedGiftCard = appliedGiftCard;
    }

    @Override
    public void i(com.shopify.buy3.b_2.y7_2 writer) {
        switch (this.mode) {
            case 0:
                EntityId nid = this.appliedGiftCard;
                writer.b("node");
                writer.a.append("(id:");
                // The id goes through GraphQlEscaper rather than a raw append, so it lands as a
                // GraphQL string literal.
                GraphQlEscaper.escape(writer.a, nid.a);
                writer.a.append(')');
                writer.a.append('{');
                new com.shopify.buy3.b_2.x5_2(writer.a).d(new CheckoutPartialQueryBuilder());
                writer.a.append('}');
                break;
            default:
                writer.f(this.appliedGiftCard, androidx.constraintlayout.core.state.a_2.j);
                break;
        }

    }

    @Override
    public void h(com.shopify.buy3.b_2.u5_2 writer) {
        EntityId result = this.appliedGiftCard;
        // Reads the application's current checkout at write time; getId() is called on it
        // directly, so a checkout must already be set.
        EntityId checkoutIdArg = BelritoApplication.instance.checkout.getId();
        writer.b("checkoutGiftCardRemoveV2");
        writer.a.append("(appliedGiftCardId:");
        GraphQlEscaper.escape(writer.a, result.a);
        writer.a.append(",checkoutId:");
        GraphQlEscaper.escape(writer.a, checkoutIdArg.a);
        writer.a.append(')');
        writer.a.append('{');

        // Selection set: checkout plus checkoutUserErrors with code, field and message, closed by
        // the brace appended after it.
        StringBuilder sb = writer.a;
        androidx.core.view.c_2.a(sb, androidx.core.view.b_2.a(sb, "checkout", '{'), '}', ',', "checkoutUserErrors");
        androidx.constraintlayout.core.state.t_2.a(sb, '{', "code", ',', "field");
        androidx.constraintlayout.core.state.s_2.a(sb, ',', "message", '}');

        writer.a.append('}');
    }
}
