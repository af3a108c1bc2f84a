/*
 * Builds the text of a Storefront mutation from one of two inputs. The constructor stores the
 * input, and define writes the field that fits its type. shippingAddressUpdate writes only the
 * field name and its arguments, so a caller appends its own selection, as define does through
 * CheckoutDefinitions.payload.
 */
package app.inputs;

import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

import app.checkout.CheckoutQueryBuilder;
import app.definitions.CheckoutDefinitions;
import com.shopify.graphql.support.GraphQlEscaper;

/**
 * customerAccessTokenCreate for a login, or checkoutShippingAddressUpdateV2 of the current
 * checkout, read back with all its fields, shipping rates included.
 */
public final class MutationDefinitions implements Storefront.MutationQueryDefinition {
    /**
     * Holds either a login input or an address input, and define tells them apart with instanceof.
     */
    public final Object input;

    public MutationDefinitions(Storefront.CustomerAccessTokenCreateInput login) {
        this.input = login;
    }

    public MutationDefinitions(Storefront.MailingAddressInput address) {
        this.input = address;
    }

    @Override
    public void define(Storefront.MutationQuery mutation) {
        // A login writes its selection inline: the new access token with its expiry, and the
        // customer errors.
        if (input instanceof Storefront.CustomerAccessTokenCreateInput) {
            mutation.startField("customerAccessTokenCreate");
            mutation._queryBuilder.append("(input:");
            ((Storefront.CustomerAccessTokenCreateInput) input).appendTo(mutation._queryBuilder);
            mutation._queryBuilder.append("){customerAccessToken{accessToken,expiresAt},customerUserErrors{code,field,message}}");
            return;
        }
        // Any input that is not a login is cast to FieldsInput here.
        shippingAddressUpdate(mutation, (Storefront.FieldsInput) input);
        // The selection must follow the closing parenthesis that shippingAddressUpdate writes,
        // giving checkoutShippingAddressUpdateV2(...){checkout{...},checkoutUserErrors{...}}.
        CheckoutDefinitions.payload(mutation._queryBuilder, new CheckoutQueryBuilder());
    }

    /** checkoutShippingAddressUpdateV2(shippingAddress,checkoutId) of the current checkout, without its selection. */
    public static void shippingAddressUpdate(Storefront.MutationQuery mutation, Storefront.FieldsInput address) {
        mutation.startField("checkoutShippingAddressUpdateV2");
        mutation._queryBuilder.append("(shippingAddress:");
        address.appendTo(mutation._queryBuilder);
        mutation._queryBuilder.append(",checkoutId:");
        // The checkout id comes from the application's current checkout, which must be set before
        // this runs.
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, BelritoApplication.instance.checkout.getId().id);
        mutation._queryBuilder.append(')');
    }
}
