/*
 * Shows an empty list at once. When a customer is stored, it sends a Storefront query built by
 * CheckoutDefinitions from the customer's access token. The reply comes through
 * ShopifyResponseHandler, and rows are added through runOnUiThread, only on success and only while
 * the fragment still has an activity.
 */
package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

import app.checkout.ShopifyResponseHandler;
import app.checkout2.DbHelper;
import app.definitions.CheckoutDefinitions;
import io.realm.Realm;
import model.Customer;

/** The logged-in customer's orders: number, date, total and payment status, newest as the shop sends them. */
public class CommonOrderFragment extends BaseFragment {
    public ArrayAdapter<String> orderAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        orderAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(orderAdapter);
        Customer customer = DbHelper.getCustomer(Realm.getDefaultInstance());
        // With no stored customer, no query is sent and the list stays empty.
        if (customer != null) {
            Storefront.QueryRootQuery query = Storefront.query(new CheckoutDefinitions(customer.getAccessToken(), 3));
            BelritoApplication.instance.getClient().queryGraph(query).enqueue(new ShopifyResponseHandler(query, (success, orders) -> {
                if (success && orders[0] != null && getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        for (Storefront.OrderEdge edge : ((Storefront.OrderConnection) orders[0]).getEdges()) {
                            Storefront.Order order = (Storefront.Order) edge.get("node");
                            Storefront.MoneyV2 total = (Storefront.MoneyV2) order.get("totalPriceV2");
                            // Each row holds the order name, then the first ten characters of
                            // processedAt, which for an ISO 8601 timestamp is the year-month-day
                            // part, then the amount and currency code, then the financial status.
                            orderAdapter.add(order.get("name") + "  " + String.valueOf(order.get("processedAt")).substring(0, 10) + "  "
                                    + total.get("amount") + " " + total.get("currencyCode") + "  " + order.get("financialStatus"));
                        }
                    });
                }
            }, 3));
        }
        return list;
    }
}
