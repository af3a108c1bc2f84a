/*
 * Writes one of two customer-address mutations into a MutationQuery, and the constructor used
 * fixes which one. Variant 0 writes customerDefaultAddressUpdate and selects the customer's id and
 * full default address plus customerUserErrors. Variant 1 writes customerAddressDelete and selects
 * deletedCustomerAddressId plus customerUserErrors. Both write the token and the address id as
 * quoted, escaped strings, so neither may be null.
 */
package app.checkout;

import com.shopify.buy3.Storefront.MailingAddressQuery;
import com.shopify.buy3.Storefront.MutationQuery;
import com.shopify.buy3.Storefront.MutationQueryDefinition;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.GraphQlEscaper;

public final class CustomerAddressMutation implements MutationQueryDefinition {

    public final int variant;

    public final String accessToken;

    public final ID addressId;

    /**
     * Passing the token first selects the default-address update, variant 0.
     */
    public CustomerAddressMutation(String accessToken, ID addressId) {
        this.variant = 0;
        this.accessToken = accessToken;
        this.addressId = addressId;
    }

    @Override // com.shopify.buy3.Storefront.MutationQueryDefinition
    public final void define(MutationQuery mutation) {
        switch (this.variant) {
            case 0:
                mutation.startField("customerDefaultAddressUpdate");
                mutation._queryBuilder.append("(customerAccessToken:");
                // The update argument list reads customerAccessToken first and then addressId, and
                // a null token throws NullPointerException at toString.
                GraphQlEscaper.appendQuotedString(mutation._queryBuilder, accessToken.toString());
                mutation._queryBuilder.append(",addressId:");
                GraphQlEscaper.appendQuotedString(mutation._queryBuilder, addressId.id);
                mutation._queryBuilder.append(')');
                mutation._queryBuilder.append('{');
                // sb2 is the same builder as mutation._queryBuilder, so the nested customer and
                // address selections are appended in place.
                StringBuilder sb2 = mutation._queryBuilder;
                sb2.append("customer");
                sb2.append('{');
                sb2.append("id");
                sb2.append(',');
                sb2.append("defaultAddress");
                sb2.append('{');
                // MailingAddressQuery writes into that same builder, and formatted() plus the
                // startField calls add the address fields in the order listed.
                MailingAddressQuery address = new MailingAddressQuery(sb2);
                address.formatted();
                address.startField("formattedArea");
                address.startField("company");
                address.startField("address1");
                address.startField("countryCodeV2");
                address.startField("address2");
                address.startField("city");
                address.startField("province");
                address.startField("country");
                address.startField("firstName");
                address.startField("lastName");
                address.startField("name");
                address.startField("phone");
                address.startField("zip");
                // These braces close defaultAddress and then customer, and the comma that follows
                // opens the sibling customerUserErrors selection.
                sb2.append('}');
                sb2.append('}');
                sb2.append(',');
                sb2.append("customerUserErrors");
                sb2.append('{');
                sb2.append("code");
                sb2.append(',');
                sb2.append("message");
                sb2.append(',');
                sb2.append("field");
                sb2.append('}');
                // This final brace closes the selection that opened right after the argument list.
                mutation._queryBuilder.append('}');
                return;
            default:
                mutation.startField("customerAddressDelete");
                // The delete form writes id before customerAccessToken, the reverse of the update
                // form's argument order.
                mutation._queryBuilder.append("(id:");
                GraphQlEscaper.appendQuotedString(mutation._queryBuilder, addressId.id);
                mutation._queryBuilder.append(",customerAccessToken:");
                GraphQlEscaper.appendQuotedString(mutation._queryBuilder, accessToken.toString());
                mutation._queryBuilder.append(')');
                mutation._queryBuilder.append('{');
                // The delete result selects the same three error fields as the update, here in
                // code, field, message order.
                mutation._queryBuilder.append("deletedCustomerAddressId").append(',').append("customerUserErrors").append('{').append("code").append(',').append("field").append(',').append("message").append('}');
                mutation._queryBuilder.append('}');
                return;
        }
    }

    /**
     * Passing the address id first selects the delete mutation, variant 1.
     */
    public CustomerAddressMutation(ID addressId, String accessToken) {
        this.variant = 1;
        this.addressId = addressId;
        this.accessToken = accessToken;
    }
}
