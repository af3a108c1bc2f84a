/*
 * Plays one of two roles, chosen by the constructor. It can be a mutation definition that writes a
 * shipping address update and then the checkout payload, or a tab bar listener that passes the
 * tapped index to the main activity. Each constructor fills one field and leaves the other null,
 * so only the method of the matching role may be called.
 */
package androidx.core.view;

import com.shopify.buy3.Storefront;

import app.checkout.CheckoutPartialQueryBuilder;
import app.definitions.CheckoutDefinitions;
import app.inputs.MutationDefinitions;

import com.belrito.base.view.ShopneyTabbar;
import com.belrito.theme2.activity.Theme2MainTabbarActivity;

/**
 * checkoutShippingAddressUpdateV2 of the current checkout, read back without shipping rates; or,
 * made with the main screen, its tab bar's listener: a tapped tab opens its menu item.
 */
public final class AddressUpdateOrTabListener implements Storefront.MutationQueryDefinition, ShopneyTabbar.SelectListener {
    public final Storefront.FieldsInput address;
    public final Theme2MainTabbarActivity activity;

    public AddressUpdateOrTabListener(Storefront.MailingAddressInput address) {
        this.address = address;
        this.activity = null;
    }

    public AddressUpdateOrTabListener(Storefront.ShippingAddressInput address) {
        this.address = address;
        this.activity = null;
    }

    public AddressUpdateOrTabListener(Theme2MainTabbarActivity activity) {
        this.address = null;
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        // Only the index is passed on, and the other arguments are null or false.
        activity.selectMenuItem(index, null, false, null);
    }

    @Override
    public void define(Storefront.MutationQuery mutation) {
        MutationDefinitions.shippingAddressUpdate(mutation, address);
        // MutationDefinitions writes the update field first, and then the payload uses a fresh
        // CheckoutPartialQueryBuilder on the same builder.
        CheckoutDefinitions.payload(mutation._queryBuilder, new CheckoutPartialQueryBuilder());
    }
}
