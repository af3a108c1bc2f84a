/*
 * Builds the shipping screen in code: a row of two equal tabs above two frame layouts, of which
 * only the first, holding the address list, is visible at start. Addresses load in two steps:
 * loadAddresses asks for the stored customer's default address, then queries all addresses and
 * hands them to showAddresses on the UI thread. Each address button sends a Storefront mutation
 * and then calls loadAddresses again, so the list is rebuilt from the server after every change.
 * Clicks on the second tab are handed to a DispatchingClickListener built with this fragment.
 */
package com.belrito.base.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.shopify.buy3.Storefront;

import java.util.List;

import app.checkout.CheckoutRequests;
import app.checkout.CustomerAddressMutation;
import app.checkout.ShopifyResponseHandler;
import app.checkout2.DbHelper;
import app.definitions.CheckoutDefinitions;
import com.shopify.graphql.support.ID;
import io.realm.Realm;
import model.Customer;

import app.handlers.DispatchingClickListener;

/**
 * The shipping step of the checkout: the address it sends and the answer it reports. Two options,
 * delivery and pick up in store, each a tab over its own layout; delivery is shown first, with the
 * logged-in customer's addresses, the default one marked. An address can become the default or be
 * deleted.
 */
public class CommonShippingFragment extends BaseFragment {
    /**
     * Tab frames, their labels and the option layouts are kept in fields so that switching options
     * can flip visibility and the selected style; each tab view must stay paired with its own
     * label.
     */
    public View firstOptionLayout;
    public View secondOptionLayout;
    public View firstOptionView;
    public View secondOptionView;
    public TextView firstOptionLabel;
    public TextView secondOptionLabel;
    /**
     * Vertical list inside firstOptionLayout; showAddresses clears and refills it on every load.
     */
    public LinearLayout addressList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(inflater.getContext());
        firstOptionLabel = new TextView(inflater.getContext());
        firstOptionLabel.setText(R.string.shipping_option_delivery);
        secondOptionLabel = new TextView(inflater.getContext());
        secondOptionLabel.setText(R.string.shipping_option_pickup);
        firstOptionView = tab(tabs, firstOptionLabel);
        secondOptionView = tab(tabs, secondOptionLabel);
        // Only the pick-up tab gets a listener here; its clicks go to DispatchingClickListener
        // with this fragment.
        secondOptionView.setOnClickListener(new DispatchingClickListener(this));
        layout.addView(tabs);
        firstOptionLayout = new FrameLayout(inflater.getContext());
        secondOptionLayout = new FrameLayout(inflater.getContext());
        // The pick-up layout starts hidden so delivery is the visible option, matching the styles
        // set below.
        secondOptionLayout.setVisibility(View.GONE);
        addressList = new LinearLayout(inflater.getContext());
        addressList.setOrientation(LinearLayout.VERTICAL);
        ((FrameLayout) firstOptionLayout).addView(addressList);
        // Called before the views are attached; the list fills later from the network callback,
        // and stays empty when no customer is stored.
        loadAddresses();
        layout.addView(firstOptionLayout);
        layout.addView(secondOptionLayout);
        // The first tab starts selected with a grey background and bold label, the second
        // transparent and normal.
        styleSelectedOption(firstOptionView, firstOptionLabel);
        styleUnselectedOption(secondOptionView, secondOptionLabel);
        return layout;
    }

    /** The default address, then all addresses of the stored customer; none without one. */
    public void loadAddresses() {
        // Reads the customer from the default Realm; with no stored customer the method returns
        // without any request.
        Customer customer = DbHelper.getCustomer(Realm.getDefaultInstance());
        if (customer == null) {
            return;
        }
        String token = customer.getAccessToken();
        // First request: the customer's default address. When found is false, defaultId stays
        // null, so no row is marked default and every address gets a make-default button.
        CheckoutRequests.loadCustomerAddresses(token, (found, address) -> {
            String defaultId = found ? ((Storefront.MailingAddress) address[0]).getId().id : null;
            // Second request, built with the same token, fetches the address list; its result
            // arrives in addresses[0] as a list of MailingAddress.
            Storefront.QueryRootQuery query = Storefront.query(new CheckoutDefinitions(token, 1));
            BelritoApplication.instance.getClient().queryGraph(query).enqueue(new ShopifyResponseHandler(query, (success, addresses) -> {
                // A failed query, or a fragment no longer attached to an activity, leaves the list
                // as it was; the view work is moved to the UI thread because the callback may not
                // run there.
                if (success && getActivity() != null) {
                    getActivity().runOnUiThread(() -> showAddresses((List<Storefront.MailingAddress>) addresses[0], defaultId, token));
                }
            }, 5));
        });
    }

    private void showAddresses(List<Storefront.MailingAddress> addresses, String defaultId, String token) {
        // Clearing first makes each reload replace the rows instead of appending to them.
        addressList.removeAllViews();
        for (Storefront.MailingAddress address : addresses) {
            String id = address.getId().id;
            TextView text = new TextView(addressList.getContext());
            // Name, street, zip with city, and country on one line; the default address gets a
            // second line with the default label.
            text.setText(address.get("name") + ", " + address.getAddress1() + ", " + address.get("zip") + " " + address.getCity() + ", " + address.get("country")
                    + (id.equals(defaultId) ? "\n" + getString(R.string.address_default) : ""));
            addressList.addView(text);
            // Views per address: the default one gets its text and a delete button (2 views), the
            // others also a make-default button (3); three addresses with one default give 8
            // views.
            if (!id.equals(defaultId)) {
                // Both mutations use CustomerAddressMutation with the same token and id; only the
                // argument order differs, (token, id) for make-default and (id, token) for delete.
                addressButton(R.string.address_button_default, Storefront.mutation(new CustomerAddressMutation(token, new ID(id))));
            }
            addressButton(R.string.address_button_delete, Storefront.mutation(new CustomerAddressMutation(new ID(id), token)));
        }
    }

    /** A button that sends the address mutation and shows the addresses again. */
    private void addressButton(int title, Storefront.MutationQuery mutation) {
        Button button = new Button(addressList.getContext());
        button.setText(title);
        // Whatever the outcome, the callback runs both requests again, so the list shows the
        // server's state after the change.
        button.setOnClickListener(view -> CheckoutRequests.runCheckoutMutation(mutation, (success, result) -> loadAddresses()));
        addressList.addView(button);
    }

    private View tab(LinearLayout tabs, TextView label) {
        FrameLayout tab = new FrameLayout(label.getContext());
        tab.setPadding(32, 24, 32, 24);
        tab.addView(label);
        // Width 0 with weight 1 gives each tab an equal share of the row; the padding is in
        // pixels, not dp.
        tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    /**
     * Used together with styleUnselectedOption on the other tab; passing null as the typeface
     * keeps the default family and changes only the weight.
     */
    public void styleSelectedOption(View optionView, TextView label) {
        optionView.setBackgroundColor(Color.LTGRAY);
        label.setTypeface(null, Typeface.BOLD);
    }

    public void styleUnselectedOption(View optionView, TextView label) {
        optionView.setBackgroundColor(Color.TRANSPARENT);
        label.setTypeface(null, Typeface.NORMAL);
    }
}
