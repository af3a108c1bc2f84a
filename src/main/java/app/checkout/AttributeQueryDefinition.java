/*
 * Writes checkoutAttributesUpdateV2 for the app's current checkout, carrying one custom attribute,
 * and then the payload through CheckoutDefinitions.
 */
package app.checkout;

import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

import app.definitions.CheckoutDefinitions;
import com.shopify.graphql.support.GraphQlEscaper;

/** checkoutAttributesUpdateV2 of the current checkout with one custom attribute, key and value. */
public final class AttributeQueryDefinition implements Storefront.MutationQueryDefinition {
    public final String key;
    public final String value;

    public AttributeQueryDefinition(String key, String value, int kind) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void define(Storefront.MutationQuery mutation) {
        mutation.startField("checkoutAttributesUpdateV2");
        mutation._queryBuilder.append("(checkoutId:");
        // The checkout id is read from the application at define time, so a checkout must exist by
        // then.
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, BelritoApplication.instance.checkout.getId().id);
        mutation._queryBuilder.append(",input:{customAttributes:[{key:");
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, key);
        mutation._queryBuilder.append(",value:");
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, value);
        // Closes the attribute object, the list, the input and the arguments in that order. With
        // key note and value gift, the text reads
        // (checkoutId:"…",input:{customAttributes:[{key:"note",value:"gift"}]}).
        mutation._queryBuilder.append("}]})");
        CheckoutDefinitions.payload(mutation._queryBuilder, new CheckoutPartialQueryBuilder());
    }
}
