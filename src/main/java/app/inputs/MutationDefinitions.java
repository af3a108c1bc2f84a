package app.inputs;

import com.belrito.BelritoApplication;
import com.shopify.buy3.b_2;

import app.checkout.CheckoutQueryBuilder;
import app.definitions.CheckoutDefinitions;
import com.shopify.graphql.support.GraphQlEscaper;

/**
 * customerAccessTokenCreate for a login, or checkoutShippingAddressUpdateV2 of the current
 * checkout, read back with all its fields, shipping rates included.
 */
public final class MutationDefinitions implements b_2.v5_2 {
    public final Object input;

    public MutationDefinitions(b_2.z2_2 login) {
        this.input = login;
    }

    public MutationDefinitions(b_2.a5_2 address) {
        this.input = address;
    }

    @Override
    public void h(b_2.u5_2 mutation) {
        if (input instanceof b_2.z2_2) {
            mutation.startField("customerAccessTokenCreate");
            mutation._queryBuilder.append("(input:");
            ((b_2.z2_2) input).a(mutation._queryBuilder);
            mutation._queryBuilder.append("){customerAccessToken{accessToken,expiresAt},customerUserErrors{code,field,message}}");
            return;
        }
        shippingAddressUpdate(mutation, (b_2.FieldsInput) input);
        CheckoutDefinitions.payload(mutation._queryBuilder, new CheckoutQueryBuilder());
    }

    /** checkoutShippingAddressUpdateV2(shippingAddress,checkoutId) of the current checkout, without its selection. */
    public static void shippingAddressUpdate(b_2.u5_2 mutation, b_2.FieldsInput address) {
        mutation.startField("checkoutShippingAddressUpdateV2");
        mutation._queryBuilder.append("(shippingAddress:");
        address.a(mutation._queryBuilder);
        mutation._queryBuilder.append(",checkoutId:");
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, BelritoApplication.instance.checkout.getId().id);
        mutation._queryBuilder.append(')');
    }
}
