package app.checkout;

import com.shopify.buy3.b_2.b5_2;
import com.shopify.buy3.b_2.u5_2;
import com.shopify.buy3.b_2.v5_2;

import graphql.EntityId;
import graphql.GraphQlEscaper;

/**
 * The constructor parameter order chooses the mutation. (token, addressId) sets the default
 * address. (addressId, token) deletes the address.
 */
public final class CustomerAddressMutation implements v5_2 {

    public final int variant;

    public final String accessToken;

    public final EntityId addressId;

    public CustomerAddressMutation(String str, EntityId entityId) {
        this.variant = 0;
        this.accessToken = str;
        this.addressId = entityId;
    }

    @Override // com.shopify.buy3.b_2.v5_2
    public final void h(u5_2 mutation) {
        switch (this.variant) {
            case 0:
                String str = this.accessToken;
                EntityId entityId = this.addressId;
                mutation.b("customerDefaultAddressUpdate");
                mutation.a.append("(customerAccessToken:");
                // A null token throws NullPointerException at toString(). Both the token and the
                // id are written as escaped GraphQL string literals.
                GraphQlEscaper.escape(mutation.a, str.toString());
                mutation.a.append(",addressId:");
                GraphQlEscaper.escape(mutation.a, entityId.a);
                mutation.a.append(')');
                mutation.a.append('{');
                // Selects customer { id, defaultAddress { fields } } followed by
                // customerUserErrors { code, message, field }.
                StringBuilder sb2 = mutation.a;
                sb2.append("customer");
                sb2.append('{');
                sb2.append("id");
                sb2.append(',');
                sb2.append("defaultAddress");
                sb2.append('{');
                b5_2 address = new b5_2(sb2);
                address.d();
                address.b("formattedArea");
                address.b("company");
                address.b("address1");
                address.b("countryCodeV2");
                address.b("address2");
                address.b("city");
                address.b("province");
                address.b("country");
                address.b("firstName");
                address.b("lastName");
                address.b("name");
                address.b("phone");
                address.b("zip");
                // These close defaultAddress and then customer. The final brace after
                // customerUserErrors closes the mutation's selection set.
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
                mutation.a.append('}');
                return;
            default:
                EntityId entityId2 = this.addressId;
                String str2 = this.accessToken;
                mutation.b("customerAddressDelete");
                mutation.a.append("(id:");
                GraphQlEscaper.escape(mutation.a, entityId2.a);
                mutation.a.append(",customerAccessToken:");
                GraphQlEscaper.escape(mutation.a, str2.toString());
                mutation.a.append(')');
                mutation.a.append('{');
                // Delete selects only the removed address id and the user errors. Then the
                // mutation's selection set is closed.
                mutation.a.append("deletedCustomerAddressId").append(',').append("customerUserErrors").append('{').append("code").append(',').append("field").append(',').append("message").append('}');
                mutation.a.append('}');
                return;
        }
    }

    public CustomerAddressMutation(EntityId entityId, String str) {
        this.variant = 1;
        this.addressId = entityId;
        this.accessToken = str;
    }
}
