package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrito.base.util.ItemController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.checkout2.ClickHandler;
import app.checkout2.DbHelper;
import app.events.LateLoadedEvent;
import app.model.ListItem;
import app.model.ShowcaseDetail;
import app.model.ShowcaseItem;
import io.realm.Realm;
import model.Product;

/**
 * The SHOWCASE tab: the showcase items saved at startup, each with its title and then the products
 * and collections it lists. A tap opens the row through ItemController: the showcase's link or
 * collection, or the product or collection of the entry. Items loaded late show once they arrive.
 */
public class CommonShowcaseFragment extends BaseFragment {
    public ListView list;
    public final List<ClickHandler> rows = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(inflater.getContext());
        list.setOnItemClickListener((view, row, position, id) -> rows.get(position).onClick(row));
        show();
        return list;
    }

    /** One row per showcase item (kind 2: opens the showcase) and per product or collection of it (kind 1: navigate). */
    public void show() {
        ItemController controller = new ItemController(getActivity());
        List<String> titles = new ArrayList<>();
        rows.clear();
        for (ShowcaseItem showcase : Realm.getDefaultInstance().where(ShowcaseItem.class).findAll()) {
            ListItem heading = new ListItem();
            heading.title = showcase.subtitle;
            heading.showcaseItems = Collections.singletonList(showcase);
            titles.add(heading.title);
            rows.add(new ClickHandler(controller, heading, 2));
            for (ShowcaseDetail detail : showcase.getItems() == null ? new ArrayList<ShowcaseDetail>() : showcase.getItems()) {
                Product product = "PRODUCT".equals(detail.getType()) ? DbHelper.findProductById(detail.getValue()) : null;
                if (product == null && !"CATEGORY".equals(detail.getType())) {
                    continue;
                }
                ListItem entry = new ListItem();
                entry.targetId = detail.getValue();
                entry.targetType = detail.getType();
                entry.title = product != null ? product.title : detail.label;
                titles.add("  " + entry.title);
                rows.add(new ClickHandler(controller, entry, 1));
            }
        }
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, titles));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LateLoadedEvent event) {
        show();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
