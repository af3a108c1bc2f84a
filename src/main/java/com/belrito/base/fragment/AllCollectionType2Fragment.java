package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.R;
import com.belrito.base.util.AppHelper;

import java.util.ArrayList;

import app.checkout.AppInitializer;
import app.checkout2.TranslationRequests;
import app.handlers.DispatchingClickListener;
import model.Collection;

/**
 * The collections screen of the second type: the shop's collections, each opening its products as
 * a category does, above a button that opens all products.
 */
public class AllCollectionType2Fragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        Button all = new Button(inflater.getContext());
        all.setText(R.string.button_title_all_products);
        all.setOnClickListener(new DispatchingClickListener(this));
        layout.addView(all);
        // The request fills the list with every page's collections before it answers; they are
        // translated first, where the shop translates them.
        ArrayList collections = new ArrayList<>();
        AppInitializer.loadShopCollections(inflater.getContext(), null, found -> TranslationRequests.translateCategories(collections, (success, translated) -> {
            for (Object item : collections) {
                Collection collection = (Collection) item;
                TextView title = new TextView(layout.getContext());
                title.setText(collection.getTitle());
                title.setOnClickListener(view -> AppHelper.openProductList(getFragmentContext(), "TYPE1", collection.getRemoteId(), null, collection.getTitle()));
                layout.addView(title, layout.getChildCount() - 1);
            }
        }), collections);
        return layout;
    }
}
