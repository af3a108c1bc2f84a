package com.belrito.base.fragment;

import android.widget.ListAdapter;

import com.belrito.base.adapter.CommonGroupMenuAdapter;

import java.util.List;

import io.realm.Realm;
import model.MenuItem;

/** A GROUP item's screen: its child items, a tap opens one; then the language and currency row. */
public class CommonGroupMenuFragment extends CommonMoreMenuFragment {
    public static final int DEFAULT_INDEX = 0;
    public String groupId;

    @Override
    protected MenuItem parent() {
        return Realm.getDefaultInstance().where(MenuItem.class).equalTo("id", groupId).findFirst();
    }

    @Override
    protected ListAdapter adapter(List<String> titles) {
        return new CommonGroupMenuAdapter(getActivity(), titles);
    }
}
