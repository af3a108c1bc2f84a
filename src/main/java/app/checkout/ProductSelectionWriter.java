package app.checkout;

import com.belrito.BelritoApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import graphql.EntityId;
import graphql.GraphQlEscaper;

import productquery.ProductNodeDefinition;
import variantquery.VariantNodeDefinition;

/**
 * Modes:
 * 0: nodes query for the given ids with one node definition; other modes use another.
 * 1: checkoutLineItemsReplace mutation with the given line items.
 * Other modes: checkoutGiftCardsAppend mutation with the given gift card codes.
 * Also writes the product variant fields.
 */
public final class ProductSelectionWriter
        implements com.shopify.buy3.b_2.z7_2, com.shopify.buy3.b_2.v5_2, com.shopify.buy3.b_2.v7_2 {

    public final ArrayList items;
    public final int mode;

    /**
     * Every mode stores the list as given. Its element type must match the mode that reads it:
     * line items for mode 1, code strings for the gift card mutation.
     */
    public ProductSelectionWriter(ArrayList results, int mode) {
        this.mode = mode;
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3) {
                    this.items = results;
                    return;
                }
                this.items = results;
                return;
            }
            this.items = results;
            return;
        }
        this.items = results;
    }

    @Override
    public void i(com.shopify.buy3.b_2.y7_2 output) {
        // Mode 0 uses VariantNodeDefinition; every other mode uses ProductNodeDefinition.
        switch (mode) {
            case 0:
                output.g(items, VariantNodeDefinition.INSTANCE);
                break;
            default:
                output.g(items, ProductNodeDefinition.INSTANCE);
                break;
        }

    }

    @Override
    public void h(com.shopify.buy3.b_2.u5_2 arg) {
        switch (mode) {
            // Only mode 1 writes the line item replacement; every other mode, 0 included, falls to
            // the gift card mutation.
            case 1: {
                List itemList = this.items;
                EntityId cartId = BelritoApplication.instance.checkout.getId();
                arg.b("checkoutLineItemsReplace");
                arg.a.append("(lineItems:");
                arg.a.append('[');
                // The separator starts empty, so commas only go between items: two items give
                // [a,b], and an empty list gives [].
                String separator = "";
                Iterator iterator = itemList.iterator();
                while (iterator.hasNext()) {
                    arg.a.append(separator);
                    ((com.shopify.buy3.b_2.u1_2) iterator.next()).a(arg.a);
                    separator = ",";
                }
                arg.a.append(']');
                arg.a.append(",checkoutId:");
                GraphQlEscaper.escape(arg.a, cartId.a);
                arg.a.append(')');
                arg.a.append('{');
                StringBuilder sb = arg.a;
                androidx.core.view.c_2.a(sb, androidx.core.view.b_2.a(sb, "checkout", '{'), '}', ',', "userErrors");
                androidx.constraintlayout.core.state.t_2.a(sb, '{', "code", ',', "field");
                androidx.constraintlayout.core.state.s_2.a(sb, ',', "message", '}');
                arg.a.append('}');
                break;
            }
            default: {
                List list = this.items;
                EntityId cartidr = BelritoApplication.instance.checkout.getId();
                arg.b("checkoutGiftCardsAppend");
                arg.a.append("(giftCardCodes:");
                arg.a.append('[');
                String separator = "";
                // Unchecked cast: in this mode the list must hold Strings, or the loop throws
                // ClassCastException.
                for (String gc : (List<String>) list) {
                    arg.a.append(separator);
                    GraphQlEscaper.escape(arg.a, gc.toString());
                    separator = ",";
                }
                arg.a.append(']');
                arg.a.append(",checkoutId:");
                GraphQlEscaper.escape(arg.a, cartidr.a);
                arg.a.append(')');
                arg.a.append('{');
                StringBuilder sb2 = arg.a;
                // Selection set: checkoutUserErrors with code, field and message, then a comma,
                // then checkout filled by CheckoutPartialQueryBuilder.
                androidx.constraintlayout.core.state.l_2.a(sb2, "checkoutUserErrors", '{', "code", ',');
                sb2.append("field");
                sb2.append(',');
                sb2.append("message");
                sb2.append('}');
                CheckoutPartialQueryBuilder partialQuery = new CheckoutPartialQueryBuilder();
                sb2.append(',');
                sb2.append("checkout");
                sb2.append('{');
                partialQuery.a(new com.shopify.buy3.b_2.a2_2(sb2));
                sb2.append('}');
                arg.a.append('}');
                break;
            }
        }

    }

    @Override
    public void a(com.shopify.buy3.b_2.u7_2 builder) {
        ArrayList elements = this.items;
        builder.b("sku");
        builder.b("quantityAvailable");
        builder.b("presentmentPrices");
        com.shopify.buy3.b_2.u7_2.a_2 builderArgs = builder.new a_2(builder.a);
        // first is the constant 1, so the null check always passes and only one presentment price
        // entry is requested.
        Integer first = 1;
        if (first != null) {
            builderArgs.a("first");
            builder.a.append(first);
        }
        builderArgs.b(elements);
        if (!builderArgs.c) {
            builderArgs.a.append(')');
        }
        builder.a.append('{');
        StringBuilder sb = builder.a;
        androidx.constraintlayout.core.state.l_2.a(sb, "edges", '{', "node", '{');
        androidx.constraintlayout.core.state.l_2.a(sb, "compareAtPrice", '{', "amount", ',');
        androidx.constraintlayout.core.state.u_2.a(sb, "currencyCode", '}', ',', "price");
        androidx.constraintlayout.core.state.t_2.a(sb, '{', "amount", ',', "currencyCode");
        // Given the fields opened above, these close price, node and edges; the next brace closes
        // presentmentPrices.
        sb.append('}').append('}').append('}');
        builder.a.append('}');
        builder.b("priceV2");
        builder.a.append('{');
        androidx.constraintlayout.core.state.k_2.a(builder.a, "amount", ',', "currencyCode");
        builder.a.append('}');
        builder.b("compareAtPriceV2");
        builder.a.append('{');
        androidx.constraintlayout.core.state.k_2.a(builder.a, "amount", ',', "currencyCode");
        builder.a.append('}');
        builder.b("title");
        builder.b("image");
        new HashSet();
        builder.a.append('{');
        StringBuilder sb4 = builder.a;
        androidx.constraintlayout.core.state.l_2.a(sb4, "id", ',', "originalSrc", ',');
        sb4.append("transformedSrc");
        new HashSet();
        builder.a.append('}');
        builder.b("availableForSale");
        builder.b("selectedOptions");
        builder.a.append('{');
        androidx.constraintlayout.core.state.k_2.a(builder.a, "name", ',', "value");
        builder.a.append('}');
    }
}
