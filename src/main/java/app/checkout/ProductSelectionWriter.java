/*
 * Builds Storefront GraphQL text for node lookups, two checkout mutations and a product variant
 * selection. The single items list is read as ids, line-item inputs, gift card codes or
 * currencies, depending on which define runs. Each define appends straight onto the builder's
 * _queryBuilder. Both mutations read the checkout id from the application singleton when they are
 * written, so a checkout must be set first. The variant define ignores mode and always treats
 * items as the currency list.
 */
package app.checkout;

import com.belrito.BelritoApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.GraphQlEscaper;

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
        implements com.shopify.buy3.Storefront.QueryRootQueryDefinition, com.shopify.buy3.Storefront.MutationQueryDefinition, com.shopify.buy3.Storefront.ProductVariantQueryDefinition {

    /**
     * Raw list whose element type depends on use: node ids, CheckoutLineItemInput objects, gift
     * card code strings, or presentment currencies.
     */
    public final ArrayList items;
    public final int mode;

    /**
     * Every branch stores results unchanged, so mode matters only inside the define methods.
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
    public void define(com.shopify.buy3.Storefront.QueryRootQuery output) {
        switch (mode) {
            case 0:
                // Mode 0 pairs the ids with VariantNodeDefinition, and every other mode with
                // ProductNodeDefinition.
                output.nodes(items, VariantNodeDefinition.INSTANCE);
                break;
            default:
                output.nodes(items, ProductNodeDefinition.INSTANCE);
                break;
        }

    }

    @Override
    public void define(com.shopify.buy3.Storefront.MutationQuery arg) {
        switch (mode) {
            case 1: {
                List itemList = this.items;
                ID cartId = BelritoApplication.instance.checkout.getId();
                arg.startField("checkoutLineItemsReplace");
                arg._queryBuilder.append("(lineItems:");
                arg._queryBuilder.append('[');
                // The separator starts empty and becomes a comma after the first item, so items A
                // and B give [A,B], one item gives no comma, and an empty list writes
                // lineItems:[].
                String separator = "";
                Iterator iterator = itemList.iterator();
                while (iterator.hasNext()) {
                    arg._queryBuilder.append(separator);
                    ((com.shopify.buy3.Storefront.CheckoutLineItemInput) iterator.next()).appendTo(arg._queryBuilder);
                    separator = ",";
                }
                arg._queryBuilder.append(']');
                arg._queryBuilder.append(",checkoutId:");
                GraphQlEscaper.appendQuotedString(arg._queryBuilder, cartId.id);
                arg._queryBuilder.append(')');
                arg._queryBuilder.append('{');
                StringBuilder sb = arg._queryBuilder;
                // Selects checkout and then userErrors with code, field and message; the gift card
                // branch below asks for checkoutUserErrors instead.
                androidx.core.view.FieldCloser.closeAndStart(sb, androidx.core.view.CheckoutFieldOpener.open(sb, "checkout", '{'), '}', ',', "userErrors");
                androidx.constraintlayout.core.state.CharNameCharName.append(sb, '{', "code", ',', "field");
                androidx.constraintlayout.core.state.CharNameChar.append(sb, ',', "message", '}');
                arg._queryBuilder.append('}');
                break;
            }
            default: {
                List list = this.items;
                ID cartidr = BelritoApplication.instance.checkout.getId();
                arg.startField("checkoutGiftCardsAppend");
                arg._queryBuilder.append("(giftCardCodes:");
                arg._queryBuilder.append('[');
                String separator = "";
                for (String gc : (List<String>) list) {
                    arg._queryBuilder.append(separator);
                    // Each code is written as an escaped quoted GraphQL string, so codes a and b
                    // give giftCardCodes:["a","b"].
                    GraphQlEscaper.appendQuotedString(arg._queryBuilder, gc.toString());
                    separator = ",";
                }
                arg._queryBuilder.append(']');
                arg._queryBuilder.append(",checkoutId:");
                GraphQlEscaper.appendQuotedString(arg._queryBuilder, cartidr.id);
                arg._queryBuilder.append(')');
                arg._queryBuilder.append('{');
                StringBuilder sb2 = arg._queryBuilder;
                // In this branch checkoutUserErrors comes first. It is followed by a checkout
                // selection whose fields CheckoutPartialQueryBuilder writes through a
                // CheckoutQuery on the same builder.
                androidx.constraintlayout.core.state.NameCharNameChar.append(sb2, "checkoutUserErrors", '{', "code", ',');
                sb2.append("field");
                sb2.append(',');
                sb2.append("message");
                sb2.append('}');
                CheckoutPartialQueryBuilder partialQuery = new CheckoutPartialQueryBuilder();
                sb2.append(',');
                sb2.append("checkout");
                sb2.append('{');
                partialQuery.define(new com.shopify.buy3.Storefront.CheckoutQuery(sb2));
                sb2.append('}');
                arg._queryBuilder.append('}');
                break;
            }
        }

    }

    @Override
    public void define(com.shopify.buy3.Storefront.ProductVariantQuery builder) {
        ArrayList elements = this.items;
        builder.startField("sku");
        builder.startField("quantityAvailable");
        builder.startField("presentmentPrices");
        com.shopify.buy3.Storefront.ProductVariantQuery.PresentmentPricesArguments builderArgs = builder.new PresentmentPricesArguments(builder._queryBuilder);
        // Asks for a single presentmentPrices edge through the argument first:1.
        Integer first = 1;
        if (first != null) {
            builderArgs.startArgument("first");
            builder._queryBuilder.append(first);
        }
        // The items become the currency argument. The closing parenthesis is written only when
        // firstArgument is false, meaning some argument has already been opened.
        builderArgs.presentmentCurrencies(elements);
        if (!builderArgs.firstArgument) {
            builderArgs.query.append(')');
        }
        builder._queryBuilder.append('{');
        StringBuilder sb = builder._queryBuilder;
        // Writes edges, node, compareAtPrice with amount and currencyCode, then price with the
        // same fields. The three closing braces end price, node and edges, and the append on the
        // next line closes presentmentPrices.
        androidx.constraintlayout.core.state.NameCharNameChar.append(sb, "edges", '{', "node", '{');
        androidx.constraintlayout.core.state.NameCharNameChar.append(sb, "compareAtPrice", '{', "amount", ',');
        androidx.constraintlayout.core.state.NameCharCharName.append(sb, "currencyCode", '}', ',', "price");
        androidx.constraintlayout.core.state.CharNameCharName.append(sb, '{', "amount", ',', "currencyCode");
        sb.append('}').append('}').append('}');
        builder._queryBuilder.append('}');
        builder.startField("priceV2");
        builder._queryBuilder.append('{');
        androidx.constraintlayout.core.state.NameCharName.append(builder._queryBuilder, "amount", ',', "currencyCode");
        builder._queryBuilder.append('}');
        builder.startField("compareAtPriceV2");
        builder._queryBuilder.append('{');
        androidx.constraintlayout.core.state.NameCharName.append(builder._queryBuilder, "amount", ',', "currencyCode");
        builder._queryBuilder.append('}');
        builder.startField("title");
        builder.startField("image");
        new HashSet();
        builder._queryBuilder.append('{');
        StringBuilder sb4 = builder._queryBuilder;
        // The image selection asks for id, originalSrc and transformedSrc.
        androidx.constraintlayout.core.state.NameCharNameChar.append(sb4, "id", ',', "originalSrc", ',');
        sb4.append("transformedSrc");
        new HashSet();
        builder._queryBuilder.append('}');
        builder.startField("availableForSale");
        builder.startField("selectedOptions");
        builder._queryBuilder.append('{');
        androidx.constraintlayout.core.state.NameCharName.append(builder._queryBuilder, "name", ',', "value");
        builder._queryBuilder.append('}');
    }
}
