package androidx.core.view;

import com.shopify.buy3.b_2;

import app.checkout.CheckoutPartialQueryBuilder;
import app.definitions.CheckoutDefinitions;
import app.inputs.MutationDefinitions;

/** checkoutShippingAddressUpdateV2 of the current checkout, read back without shipping rates. */
public final class a_2 implements b_2.v5_2 {
    public final b_2.FieldsInput address;

    public a_2(b_2.a5_2 address) {
        this.address = address;
    }

    public a_2(b_2.t8_2 address) {
        this.address = address;
    }

    @Override
    public void h(b_2.u5_2 mutation) {
        MutationDefinitions.shippingAddressUpdate(mutation, address);
        CheckoutDefinitions.payload(mutation.a, new CheckoutPartialQueryBuilder());
    }
}
