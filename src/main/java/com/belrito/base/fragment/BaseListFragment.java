package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.theme2.adapter.Theme2ItemListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.checkout.AppInitializer;
import app.checkout2.ResultCallback;
import app.checkout2.TranslationRequests;
import category.CategoryPageCallback;
import model.PaginationArgs;
import model.Product;

/**
 * A grid of products, paged from the shop: the products of the collection in the "categoryId"
 * argument, or all products when it is missing or "all". Its paging arrives through
 * CategoryPageCallback; the next page loads when the grid is scrolled to its end.
 */
public class BaseListFragment extends BaseFragment implements ResultCallback {
    /** How product images fill their cards ("SQUARE", "FILL" or another type), read once from the theme. */
    public static String imageDisplayType;

    public PaginationArgs paginationArgs;
    public int page = 1;
    /** The collection whose products are listed. */
    public String collectionId;
    public String cursor;
    public boolean hasNextPage;
    public boolean loading;
    public final ArrayList<Product> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public Theme2ItemListAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        collectionId = getArguments() == null ? null : getArguments().getString("categoryId");
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new Theme2ItemListAdapter(getContext(), items, getArguments() == null ? null : getArguments().getString("title"));
        recyclerView.setAdapter(adapter);
        new CategoryPageCallback(this).onPaginationArgs(paginationArgs);
        return recyclerView;
    }

    /** Nothing shown yet: the list loads from its first page. */
    public boolean shouldReload() {
        return items.isEmpty();
    }

    public void showCurrentItems() {
        adapter.setItems(items);
    }

    /** Loads the next page once the grid is scrolled to its end. */
    public void onPaginationSet() {
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (hasNextPage && !loading && !view.canScrollVertically(1)) {
                    loadPage(collectionId, false);
                }
            }
        });
    }

    /** Asks for a page of the collection's products, or of all products; fromStart drops the cursor. */
    public void loadPage(String collectionId, boolean fromStart) {
        if (fromStart) {
            cursor = null;
        }
        loading = true;
        if (collectionId == null || "all".equals(collectionId)) {
            AppInitializer.searchProducts(getActivity(), cursor, paginationArgs, this, null);
        } else {
            AppInitializer.searchCollection(getActivity(), cursor, collectionId, this, paginationArgs, null);
        }
    }

    /** A page's products are translated first, where the shop translates them. */
    @Override
    public void onResult(List<Product> products, String cursor, Integer count, Boolean hasNextPage) {
        ArrayList<Product> loaded = products == null ? new ArrayList<>() : new ArrayList<>(products);
        TranslationRequests.translateProducts(loaded, (success, translated) -> showPage(loaded, cursor, hasNextPage));
    }

    /** Page 1 replaces the grid's products, later pages add to them. */
    private void showPage(ArrayList<Product> loaded, String cursor, Boolean hasNextPage) {
        loading = false;
        this.cursor = cursor;
        this.hasNextPage = cursor != null && Boolean.TRUE.equals(hasNextPage);
        if (page == 1) {
            items.clear();
            items.addAll(loaded);
            adapter.setItems(items);
        } else {
            adapter.appendItems(loaded);
        }
        page++;
    }
}
