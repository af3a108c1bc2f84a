/*
 * Supplies a smaller checkout selection for a Storefront checkout query. It covers money totals,
 * applied gift cards, note, web URL, email, tax and shipping flags, the first discount
 * application, the shipping address, and up to 250 line items with their variant fields. define
 * appends everything to the one builder held in query._queryBuilder. Statement order is therefore
 * field order, and each brace opened after an object field is closed before the next field starts.
 */
package app.checkout;

import androidx.appcompat.view.TwoStrings;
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

import queries.DiscountApplicationFields;

/**
 * Checkout fields like {@link CheckoutQueryBuilder}, without custom attributes and shipping rates or line.
 */
public class CheckoutPartialQueryBuilder implements CheckoutQueryDefinition {
    @Override
    public void define(CheckoutQuery query) {
        // lineItemsSubtotalPrice is a money object, so its name is followed by a braced amount and
        // currencyCode pair.
        query.startField("lineItemsSubtotalPrice");
        query._queryBuilder.append('{');
        NameCharName.append(query._queryBuilder, "amount", ',', "currencyCode");
        query._queryBuilder.append('}');
        query.startField("appliedGiftCards");
        query._queryBuilder.append('{');
        // sb is the same builder as query._queryBuilder, so the subfields written through
        // AppliedGiftCardQuery land inside the brace just opened.
        StringBuilder sb = query._queryBuilder;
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
        // Closes appliedGiftCards; without this brace every later field would be nested inside the
        // gift-card selection.
        query._queryBuilder.append('}');
        query.startField("note");
        query.startField("webUrl");
        query.startField("email");
        query.startField("taxesIncluded");
        query.startField("requiresShipping");
        // paymentDueV2, subtotalPriceV2 and totalTaxV2 each take the same {amount,currencyCode}
        // selection.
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
        // ready and currencyCode are scalars and take no braces.
        query.startField("ready");
        query.startField("currencyCode");
        query.startField("discountApplications");
        StringBuilder sb5 = query._queryBuilder;
        Set<String> set = new HashSet<>();
        Integer discountLimit = 1;
        boolean argumentsEmpty = true;
        // The set starts empty, so "first" is always new here. This writes
        // discountApplications(first:1) and marks the arguments as non-empty; the throw covers a
        // repeated argument name.
        if (discountLimit != null) {
            if (!set.add("first")) {
                throw new RuntimeException(TwoStrings.join("Already specified argument ", "first"));
            } else {
                CharNameChar.append(sb5, '(', "first", ':');
                query._queryBuilder.append(discountLimit);
                argumentsEmpty = false;
            }
        }
        // A closing parenthesis is written only after an argument was written.
        if (!argumentsEmpty) {
            sb5.append(')');
        }
        // Opens the connection body edges{node{...}}. The node fields come from
        // DiscountApplicationFields.INSTANCE, which writes through a DiscountApplicationQuery on
        // the same builder.
        query._queryBuilder.append('{');
        StringBuilder sb6 = query._queryBuilder;
        sb6.append("edges");
        sb6.append('{');
        DiscountApplicationFields discountFields = DiscountApplicationFields.INSTANCE;
        sb6.append("node");
        sb6.append('{');
        discountFields.define(new DiscountApplicationQuery(sb6));
        // Closes node and edges; the next append closes the connection brace opened above.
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
        // The three select calls pass twelve address field names and phone is added directly, all
        // inside shippingAddress{...}.
        MailingAddressQuery address = new MailingAddressQuery(query._queryBuilder);
        MailingAddressFields.select(address, "formattedArea", "company", "address1", "countryCodeV2");
        MailingAddressFields.select(address, "address2", "city", "province", "country");
        MailingAddressFields.select(address, "zip", "firstName", "lastName", "name");
        address.startField("phone");
        query._queryBuilder.append('}');

        //append line items Query
        query.startField("lineItems");
        StringBuilder sb22 = query._queryBuilder;
        Set<String> set2 = new HashSet<>();
        // With the same argument pattern as the discount connection, 250 becomes
        // lineItems(first:250).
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
        // Writes edges{cursor,node{ so that each edge returns its cursor alongside the line item.
        NameCharNameChar.append(sb23, "edges", '{', "cursor", ',');
        sb23.append("node");
        sb23.append('{');
        CheckoutLineItemQuery lineItem = new CheckoutLineItemQuery(sb23);
        lineItem.startField("title");
        lineItem.startField("quantity");
        // Variant fields come from CheckoutRequests.buildVariantFields(), which the full checkout
        // selection also uses.
        lineItem.variant(CheckoutRequests.buildVariantFields());
        // Closes node and edges; the next append closes the lineItems connection and ends the
        // selection.
        sb23.append('}').append('}');
        query._queryBuilder.append('}');
    }
}
