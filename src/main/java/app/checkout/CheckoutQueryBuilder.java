/*
 * Supplies the full checkout selection for a Storefront checkout query. define writes money totals
 * as amount and currencyCode pairs, applied gift cards, custom attributes, and the first discount
 * application. It also writes the shipping address, available shipping rates, the chosen shipping
 * line, and up to 250 line items with their variant fields. The discount and line-item connections
 * are limited by a first argument and read through edges and node; line items also return their
 * cursor.
 */
package app.checkout;

import androidx.appcompat.view.TwoStrings;
import queries.DiscountApplicationFields;
import androidx.constraintlayout.core.state.NameCharName;
import androidx.constraintlayout.core.state.NameCharNameChar;
import androidx.constraintlayout.core.state.MailingAddressFields;
import androidx.constraintlayout.core.state.CharNameChar;

import com.shopify.buy3.Storefront.CheckoutQuery;
import com.shopify.buy3.Storefront.CheckoutQueryDefinition;
import com.shopify.buy3.Storefront.DiscountApplicationQuery;
import com.shopify.buy3.Storefront.MailingAddressQuery;
import com.shopify.buy3.Storefront.AppliedGiftCardQuery;
import com.shopify.buy3.Storefront.CheckoutLineItemQuery;

import java.util.HashSet;
import java.util.Set;

/**
 * Writes the checkout selection set into the query text. Every append below goes to the one
 * StringBuilder, query._queryBuilder, so statement order is the field order of the query. Each '{'
 * opened after an object field must be closed before the next field starts.
 */
public class CheckoutQueryBuilder implements CheckoutQueryDefinition {
    @Override
    public void define(CheckoutQuery query) {
        // Money values such as lineItemsSubtotalPrice are objects, so each name is followed by a
        // braced amount and currencyCode selection.
        query.startField("lineItemsSubtotalPrice");
        query._queryBuilder.append('{');
        NameCharName.append(query._queryBuilder, "amount", ',', "currencyCode");
        query._queryBuilder.append('}');
        query.startField("appliedGiftCards");
        query._queryBuilder.append('{');
        // sb is the same builder as query._queryBuilder, not a copy, so the gift-card subfields
        // land inside the brace opened just above.
        StringBuilder sb = query._queryBuilder;
        // AppliedGiftCardQuery writes its field names into the shared builder. Each of its money
        // fields is followed by its own {amount,currencyCode} block, whose closing brace comes
        // from the CharNameChar call.
        AppliedGiftCardQuery applied = new AppliedGiftCardQuery(sb);
        applied.startField("balanceV2");
        sb.append('{');
        sb.append("amount");
        CharNameChar.append(sb, ',', "currencyCode", '}');
        applied.startField("amountUsedV2");
        sb.append('{');
        sb.append("amount");
        CharNameChar.append(sb, ',', "currencyCode", '}');
        applied.startField("lastCharacters");
        applied.startField("presentmentAmountUsed");
        NameCharNameChar.append(sb.append('{'), "amount", ',', "currencyCode", '}');
        // Closes appliedGiftCards; without this brace the following fields would land inside the
        // gift-card selection.
        query._queryBuilder.append('}');
        // Custom attributes are selected as key and value pairs.
        query.startField("customAttributes");
        query._queryBuilder.append('{');
        StringBuilder sb4 = query._queryBuilder;
        NameCharName.append(sb4, "key", ',', "value");
        query._queryBuilder.append('}');
        query.startField("note");
        query.startField("webUrl");
        query.startField("email");
        query.startField("taxesIncluded");
        query.startField("requiresShipping");
        query.startField("paymentDueV2");
        query._queryBuilder.append('{');
        NameCharName.append(query._queryBuilder, "amount", ',', "currencyCode");
        query._queryBuilder.append('}');
        query.startField("subtotalPriceV2");
        query._queryBuilder.append('{');
        NameCharName.append(query._queryBuilder, "amount", ',', "currencyCode");
        query._queryBuilder.append('}');
        query.startField("totalTaxV2");
        query._queryBuilder.append('{');
        NameCharName.append(query._queryBuilder, "amount", ',', "currencyCode");
        query._queryBuilder.append('}');
        // ready and currencyCode are scalar fields and need no braces.
        query.startField("ready");
        query.startField("currencyCode");
        query.startField("discountApplications");
        StringBuilder sb5 = query._queryBuilder;
        Set<String> set = new HashSet<>();
        Integer discountLimit = 1;
        boolean argumentsEmpty = true;
        // set records argument names already written, so a second "first" would throw. Because it
        // starts empty, the else branch runs: the text becomes discountApplications(first:1) and
        // argumentsEmpty turns false.
        if (discountLimit != null) {
            if (!set.add("first")) {
                throw new RuntimeException(TwoStrings.join("Already specified argument ", "first"));
            } else {
                CharNameChar.append(sb5, '(', "first", ':');
                query._queryBuilder.append(discountLimit);
                argumentsEmpty = false;
            }
        }
        // The closing parenthesis is added only when some argument was written, so a connection
        // without arguments gets no empty parentheses.
        if (!argumentsEmpty) {
            sb5.append(')');
        }
        // Connection shape: discountApplications{edges{node{...}}}. The pair of braces after the
        // node fields closes node and edges, and the append after that closes the connection
        // itself.
        query._queryBuilder.append('{');
        StringBuilder sb6 = query._queryBuilder;
        sb6.append("edges");
        sb6.append('{');
        DiscountApplicationFields discountFields = DiscountApplicationFields.INSTANCE;
        sb6.append("node");
        sb6.append('{');
        // DiscountApplicationFields.INSTANCE fills the node selection through a
        // DiscountApplicationQuery on the same builder.
        discountFields.define(new DiscountApplicationQuery(sb6));
        sb6.append('}').append('}');
        query._queryBuilder.append('}');
        query.startField("totalPriceV2");
        query._queryBuilder.append('{');
        NameCharName.append(query._queryBuilder, "amount", ',', "currencyCode");
        query._queryBuilder.append('}');
        query.startField("appliedGiftCards");
        query._queryBuilder.append('{');
        StringBuilder sb7 = query._queryBuilder;
        AppliedGiftCardQuery applied2 = new AppliedGiftCardQuery(sb7);
        applied2.startField("balanceV2");
        sb7.append('{');
        sb7.append("amount");
        CharNameChar.append(sb7, ',', "currencyCode", '}');
        applied2.startField("amountUsedV2");
        sb7.append('{');
        sb7.append("amount");
        CharNameChar.append(sb7, ',', "currencyCode", '}');
        applied2.startField("lastCharacters");
        applied2.startField("presentmentAmountUsed");
        NameCharNameChar.append(sb7.append('{'), "amount", ',', "currencyCode", '}');
        query._queryBuilder.append('}');
        query.startField("shippingAddress");
        query._queryBuilder.append('{');
        // The three select calls name twelve address fields and phone is added directly, all
        // inside the shippingAddress braces.
        MailingAddressQuery address = new MailingAddressQuery(query._queryBuilder);
        MailingAddressFields.select(address, "formattedArea", "company", "address1", "countryCodeV2");
        MailingAddressFields.select(address, "address2", "city", "province", "country");
        MailingAddressFields.select(address, "zip", "firstName", "lastName", "name");
        address.startField("phone");
        query._queryBuilder.append('}');
        query.startField("availableShippingRates");
        query._queryBuilder.append('{');
        StringBuilder sb10 = query._queryBuilder;
        // Read in argument order, these calls spell
        // availableShippingRates{ready,shippingRates{handle,priceV2{amount,currencyCode},title}};
        // the final append closes the outer brace.
        NameCharNameChar.append(sb10, "ready", ',', "shippingRates", '{');
        NameCharNameChar.append(sb10, "handle", ',', "priceV2", '{');
        NameCharNameChar.append(sb10, "amount", ',', "currencyCode", '}');
        CharNameChar.append(sb10, ',', "title", '}');
        query._queryBuilder.append('}');
        query.startField("shippingLine");
        query._queryBuilder.append('{');
        StringBuilder sb13 = query._queryBuilder;
        // The same rate shape without ready:
        // shippingLine{handle,priceV2{amount,currencyCode},title}.
        NameCharNameChar.append(sb13, "handle", ',', "priceV2", '{');
        NameCharNameChar.append(sb13, "amount", ',', "currencyCode", '}');
        sb13.append(',').append("title");
        query._queryBuilder.append('}');

        //append line items Query
        query.startField("lineItems");
        StringBuilder sb22 = query._queryBuilder;
        Set<String> set2 = new HashSet<>();
        // Up to 250 line items are requested. The argument block works like the discount one and
        // writes lineItems(first:250).
        Integer lineItemLimit = 250;
        boolean argumentsEmpty2 = true;
        if (lineItemLimit != null) {
            if (!set2.add("first")) {
                throw new RuntimeException(TwoStrings.join("Already specified argument ", "first"));
            } else {
                CharNameChar.append(sb22, '(', "first", ':');
                query._queryBuilder.append(lineItemLimit);
                argumentsEmpty2 = false;
            }
        }
        if (!argumentsEmpty2) {
            sb22.append(')');
        }
        query._queryBuilder.append('{');
        StringBuilder sb23 = query._queryBuilder;
        // Opens edges, selects each edge's cursor, then opens node for the line-item fields.
        NameCharNameChar.append(sb23, "edges", '{', "cursor", ',');
        sb23.append("node");
        sb23.append('{');
        CheckoutLineItemQuery lineItem = new CheckoutLineItemQuery(sb23);
        lineItem.startField("title");
        lineItem.startField("quantity");
        // Line item fields beyond title and quantity come from
        // CheckoutRequests.buildVariantFields().
        lineItem.variant(CheckoutRequests.buildVariantFields());
        // Closes node and edges; the next append closes the lineItems connection, which ends the
        // selection written by define.
        sb23.append('}').append('}');
        query._queryBuilder.append('}');
    }
}
