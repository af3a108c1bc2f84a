package queries;

import com.shopify.buy3.b_2;

import app.checkout.CheckoutQueryBuilder;
import app.definitions.CheckoutDefinitions;
import com.shopify.graphql.support.GraphQlEscaper;

/** checkoutShippingAddressUpdateV2 of the checkout id, read back with all its fields. */
public final class ShippingQuery implements b_2.v5_2 {
    public final String id;
    public final b_2.a5_2 address;

    public ShippingQuery(String id, b_2.a5_2 address) {
        this.id = id;
        this.address = address;
    }

    @Override
    public void h(b_2.u5_2 mutation) {
        mutation.startField("checkoutShippingAddressUpdateV2");
        mutation._queryBuilder.append("(shippingAddress:");
        address.a(mutation._queryBuilder);
        mutation._queryBuilder.append(",checkoutId:");
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, id);
        mutation._queryBuilder.append(')');
        CheckoutDefinitions.payload(mutation._queryBuilder, new CheckoutQueryBuilder());
    }
}
