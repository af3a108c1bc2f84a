package com.belrito.base.fragment;

import io.realm.Realm;
import model.MenuItem;

/** A GROUP item's screen: its child items; a tap opens one. */
public class CommonGroupMenuFragment extends CommonMoreMenuFragment {
    public static final int DEFAULT_INDEX = 0;
    public String groupId;

    @Override
    protected MenuItem parent() {
        return Realm.getDefaultInstance().where(MenuItem.class).equalTo("id", groupId).findFirst();
    }
}
