package com.belrito.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.checkout.AppInitializer;
import app.checkout.ResponseListener;
import app.checkout.SearchRequests;
import app.checkout2.DbHelper;
import com.shopify.graphql.support.ID;
import model.AppConfig;
import model.Product;

/**
 * The SEARCH tab: a field whose text, once searched, fills the product grid. The shop's Storefront
 * search looks the text up in titles; with Searchspring or Boost Commerce turned on in the shop's
 * settings, that service finds the products and the Storefront then loads them by id.
 */
public class CommonSearchFragment extends BaseListFragment implements ResponseListener {
    public EditText searchField;
    /** The text searched last; nothing is searched before one is given. */
    public String text;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        searchField = new EditText(inflater.getContext());
        searchField.setSingleLine(true);
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchField.setOnEditorActionListener((field, action, event) -> {
            text = field.getText().toString().trim();
            page = 1;
            loadPage(collectionId, true);
            return true;
        });
        layout.addView(searchField);
        layout.addView(super.onCreateView(inflater, layout, savedInstanceState));
        return layout;
    }

    /** A page of the text's results: from the search service when the shop has one, else the Storefront. */
    @Override
    public void loadPage(String collectionId, boolean fromStart) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (fromStart) {
            cursor = null;
        }
        loading = true;
        if (AppConfig.isSearchspringEnabled() || AppConfig.isBoostCommerceEnabled()) {
            SearchRequests.requestJson(SearchRequests.buildSearchUrl(text, collectionId, null, page, paginationArgs), this);
        } else {
            AppInitializer.searchByTitleAndTags(getActivity(), text, null, null, cursor, paginationArgs, this, null);
        }
    }

    /** A search service's reply: Searchspring's results by uid or Boost Commerce's products by id, loaded from the Storefront
     * by their Storefront ids. */
    @Override
    public void onResponse(boolean success, Object... data) {
        JSONObject reply = success && data != null && data.length > 0 ? (JSONObject) data[0] : null;
        boolean searchspring = AppConfig.isSearchspringEnabled();
        JSONArray found = reply == null ? null : reply.optJSONArray(searchspring ? "results" : "products");
        if (found == null || found.length() == 0) {
            onResult(null, null, 0, false);
            return;
        }
        ArrayList<ID> ids = new ArrayList<>();
        for (int i = 0; i < found.length(); i++) {
            String gid = "gid://shopify/Product/" + found.optJSONObject(i).optString(searchspring ? "uid" : "id");
            ids.add(new ID(Base64.encodeToString(gid.getBytes(), Base64.NO_WRAP)));
        }
        boolean more = searchspring ? reply.optJSONObject("pagination").optInt("nextPage") > 0
                : reply.optInt("total_product") > items.size() + found.length();
        AppInitializer.fetchProductsInChunks(loaded -> {
            ArrayList<Product> products = new ArrayList<>();
            for (ID id : ids) {
                Product product = DbHelper.findProductById(id.id);
                if (product != null) {
                    products.add(product);
                }
            }
            onResult(products, String.valueOf(page + 1), products.size(), more);
        }, ids);
    }
}
