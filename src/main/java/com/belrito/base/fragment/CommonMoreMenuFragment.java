/*
 * Builds a ListView of the titles of a parent menu item's children, and a tap posts an
 * OpenItemEvent with the tapped child's id on the default EventBus. Subclasses choose the parent
 * by overriding parent and change how rows are drawn by overriding adapter;
 * CommonGroupMenuFragment does both.
 */
package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import events.OpenItemEvent;
import io.realm.Realm;
import model.MenuItem;

/** The More tab: the child items of the menu's MORE_TAB item; a tap opens one. */
public class CommonMoreMenuFragment extends BaseFragment {
    public static final int DEFAULT_INDEX = 0;

    /** The parent whose child items are listed. */
    protected MenuItem parent() {
        return Realm.getDefaultInstance().where(MenuItem.class).equalTo("menuType", "MORE_TAB").findFirst();
    }

    /** The rows for the items' titles. */
    protected ListAdapter adapter(List<String> titles) {
        return new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MenuItem parent = parent();
        // A missing parent or a missing child list gives an empty list, so the screen shows no
        // rows instead of failing.
        List<MenuItem> items = parent == null || parent.getSubItems() == null ? new ArrayList<>() : parent.getSubItems();
        List<String> titles = new ArrayList<>();
        for (MenuItem item : items) {
            titles.add(item.getTitle());
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(adapter(titles));
        // Rows and items share indexes because the titles were added in the items' order.
        list.setOnItemClickListener((view, row, position, id) -> EventBus.getDefault().post(new OpenItemEvent(items.get(position).getId())));
        return list;
    }
}
