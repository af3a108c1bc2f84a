/*
 * Theme 2's home screen, driven by a list view of menu items instead of a tab bar. A tap on a row
 * selects the item at that position as a root screen, marks it in the menu adapter and opens it.
 */
package com.belrito.theme2.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.belrito.R;
import com.belrito.base.activity.BaseTabbarActivity;

import l9.MenuAdapter;
import model.MenuItem;

/** The theme 2 home with a drawer menu instead of a tab bar: a tap on an item opens its screen. */
public class Theme2MainActivity extends BaseTabbarActivity {
    public ListView menuListView;
    public MenuAdapter menuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_theme2);
        menuListView = findViewById(R.id.menuListView);
        menuListView.setOnItemClickListener((parent, view, position, id) -> selectMenuItem(position, null, true, null));
        loadMenuItems(null);
        // The task is posted only when loadMenuItems left at least one item.
        if (!menuItems.isEmpty()) {
            getHandler().post(new androidx.constraintlayout.helper.widget.PostedTask(this));
        }
    }

    @Override
    public void selectMenuItem(int index, @Nullable Integer anotherIndex, boolean isRoot, @Nullable Short transit) {
        // An item that is not a MenuItem still opens but leaves the highlight unchanged.
        Object item = menuItems.get(index);
        if (item instanceof MenuItem) {
            menuAdapter.selectedValue = ((MenuItem) item).getSelectedValue();
            menuAdapter.notifyDataSetChanged();
        }
        openMenu(item, null, isRoot, transit);
    }
}
