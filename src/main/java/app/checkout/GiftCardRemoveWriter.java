/*
 * Both define methods append GraphQL text directly to the builder's _queryBuilder, so each must be
 * called where its field belongs in the request. The query side needs only the stored gift card
 * id. The mutation side also reads the current checkout id from the application singleton when it
 * runs, so a checkout must be set first.
 */
package app.checkout;

import com.belrito.BelritoApplication;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.GraphQlEscaper;

/**
 * Mode 0 writes a node(id) query for the checkout; other modes pass the id on as a query variable.
 * The mutation is checkoutGiftCardRemoveV2(appliedGiftCardId, checkoutId) for the current checkout.
 */
public final class GiftCardRemoveWriter implements com.shopify.buy3.Storefront.QueryRootQueryDefinition, com.shopify.buy3.Storefront.MutationQueryDefinition {

    public final int mode;
    public final ID appliedGiftCard;

    /**
     * Both branches store the same id, so mode only affects which path the query define takes.
     */
    public GiftCardRemoveWriter(ID appliedGiftCard, int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.appliedGiftCard = appliedGiftCard;
            return;
        }
        this.appliedGiftCard = appliedGiftCard;
    }

    @Override
    public void define(com.shopify.buy3.Storefront.QueryRootQuery writer) {
        switch (this.mode) {
            case 0:
                writer.startField("node");
                writer._queryBuilder.append("(id:");
                // The id goes through GraphQlEscaper rather than a raw append, so it lands as a
                // GraphQL string literal.
                GraphQlEscaper.appendQuotedString(writer._queryBuilder, appliedGiftCard.id);
                writer._queryBuilder.append(')');
                writer._queryBuilder.append('{');
                // Adds the Checkout-specific selection inside node's braces and lets
                // CheckoutPartialQueryBuilder choose the checkout fields; the brace appended next
                // closes node's selection set.
                new com.shopify.buy3.Storefront.NodeQuery(writer._queryBuilder).onCheckout(new CheckoutPartialQueryBuilder());
                writer._queryBuilder.append('}');
                break;
            default:
                writer.node(this.appliedGiftCard, androidx.constraintlayout.core.state.CheckoutNodeDefinition.INSTANCE);
                break;
        }

    }

    @Override
    public void define(com.shopify.buy3.Storefront.MutationQuery writer) {
        // The checkout id is read when define runs, not when the writer is built, so it follows
        // any checkout replaced in between.
        ID checkoutIdArg = BelritoApplication.instance.checkout.getId();
        writer.startField("checkoutGiftCardRemoveV2");
        writer._queryBuilder.append("(appliedGiftCardId:");
        GraphQlEscaper.appendQuotedString(writer._queryBuilder, appliedGiftCard.id);
        writer._queryBuilder.append(",checkoutId:");
        GraphQlEscaper.appendQuotedString(writer._queryBuilder, checkoutIdArg.id);
        writer._queryBuilder.append(')');
        writer._queryBuilder.append('{');

        StringBuilder sb = writer._queryBuilder;
        // These helper calls append the checkout selection and then checkoutUserErrors with code,
        // field and message; the append after them closes the brace opened for the mutation's
        // selection set.
        androidx.core.view.FieldCloser.closeAndStart(sb, androidx.core.view.CheckoutFieldOpener.open(sb, "checkout", '{'), '}', ',', "checkoutUserErrors");
        androidx.constraintlayout.core.state.CharNameCharName.append(sb, '{', "code", ',', "field");
        androidx.constraintlayout.core.state.CharNameChar.append(sb, ',', "message", '}');

        writer._queryBuilder.append('}');
    }
}
