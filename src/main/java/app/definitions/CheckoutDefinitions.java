package app.definitions;

import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

import app.checkout.CheckoutPartialQueryBuilder;
import app.checkout.CheckoutQueryBuilder;
import com.shopify.graphql.support.GraphQlEscaper;

/**
 * Queries and mutations keyed by one string value. As a query, kind 1 reads the customer of an
 * access token: the default address and the first addresses; kind 3 reads its first orders instead. As a mutation, kind 2 applies a
 * discount code to the current checkout, and kinds 5 and 6 read the checkout of an id through an
 * attributes update that changes nothing.
 */
public final class CheckoutDefinitions implements Storefront.QueryRootQueryDefinition, Storefront.MutationQueryDefinition {
    public final String value;
    public final int kind;

    public CheckoutDefinitions(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void define(Storefront.QueryRootQuery query) {
        query.startField("customer");
        query._queryBuilder.append("(customerAccessToken:");
        GraphQlEscaper.appendQuotedString(query._queryBuilder, value);
        query._queryBuilder.append("){");
        if (kind == 3) {
            query._queryBuilder.append("orders(first:10){edges{node{id,name,processedAt,financialStatus,totalPriceV2{amount,currencyCode}}}}}");
            return;
        }
        query._queryBuilder.append("defaultAddress{").append(ADDRESS).append("},addresses(first:10){edges{node{").append(ADDRESS).append("}}}}");
    }

    @Override
    public void define(Storefront.MutationQuery mutation) {
        if (kind == 2) {
            discountCodeApply(mutation, value, new CheckoutQueryBuilder());
            return;
        }
        mutation.startField("checkoutAttributesUpdateV2");
        mutation._queryBuilder.append("(checkoutId:");
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, value);
        mutation._queryBuilder.append(",input:{})");
        payload(mutation._queryBuilder, new CheckoutPartialQueryBuilder());
    }

    /** The fields of a MailingAddress that the app reads. */
    public static final String ADDRESS = "id,formattedArea,company,address1,countryCodeV2,address2,city,province,country,zip,firstName,lastName,name,phone";

    /** checkoutDiscountCodeApplyV2(discountCode,checkoutId) on the current checkout. */
    public static void discountCodeApply(Storefront.MutationQuery mutation, String code, Storefront.CheckoutQueryDefinition selection) {
        mutation.startField("checkoutDiscountCodeApplyV2");
        mutation._queryBuilder.append("(discountCode:");
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, code);
        mutation._queryBuilder.append(",checkoutId:");
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, BelritoApplication.instance.checkout.getId().id);
        mutation._queryBuilder.append(')');
        payload(mutation._queryBuilder, selection);
    }

    /** A checkout mutation's selection: {checkout{fields},checkoutUserErrors{code,field,message}}. */
    public static void payload(StringBuilder text, Storefront.CheckoutQueryDefinition selection) {
        text.append("{checkout{");
        selection.define(new Storefront.CheckoutQuery(text));
        text.append("},checkoutUserErrors{code,field,message}}");
    }
}
