package app.checkout;

import com.belrito.BelritoApplication;
import com.shopify.buy3.b_2;

import app.definitions.CheckoutDefinitions;
import graphql.GraphQlEscaper;

/** checkoutAttributesUpdateV2 of the current checkout with one custom attribute, key and value. */
public final class AttributeQueryDefinition implements b_2.v5_2 {
    public final String key;
    public final String value;

    public AttributeQueryDefinition(String key, String value, int kind) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void h(b_2.u5_2 mutation) {
        mutation.b("checkoutAttributesUpdateV2");
        mutation.a.append("(checkoutId:");
        GraphQlEscaper.escape(mutation.a, BelritoApplication.instance.checkout.getId().a);
        mutation.a.append(",input:{customAttributes:[{key:");
        GraphQlEscaper.escape(mutation.a, key);
        mutation.a.append(",value:");
        GraphQlEscaper.escape(mutation.a, value);
        mutation.a.append("}]})");
        CheckoutDefinitions.payload(mutation.a, new CheckoutPartialQueryBuilder());
    }
}
