package com.belrito.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.AllCollectionType2Fragment;
import com.belrito.base.util.AppHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import events.MenuReloadEvent;
import io.realm.Realm;
import listeners.ChatClickListener;
import model.MenuItem;
import model.SpecialMenuItem;

/**
 * The base of the screens with a menu: the saved menu items, the screen each item opens in the
 * container, and the title bar that the themed screens keep in step with the back stack.
 */
public abstract class BaseTabbarActivity extends ThemeBaseActivity {
    public TextView titleView;
    public View companyLogoView;
    /** The titles to restore on back, one per pushed screen. */
    public ArrayList<String> titleStack = new ArrayList<>();
    public boolean keepTitleVisible;
    public List<Object> menuItems;
    public Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        extras = getIntent().getExtras();
        super.onCreate(savedInstanceState);
    }

    /** The top menu items saved at startup, in their order; a parent id loads its children instead. */
    public void loadMenuItems(@Nullable String parentId) {
        menuItems = new ArrayList<>();
        for (MenuItem item : Realm.getDefaultInstance().where(MenuItem.class).findAll()) {
            if (TextUtils.equals(item.getParentId(), parentId)) {
                menuItems.add(item);
            }
        }
    }

    /** Opens the item at index, or its child at anotherIndex. */
    public abstract void selectMenuItem(int index, @Nullable Integer anotherIndex, boolean isRoot, @Nullable Short transit);

    /**
     * Opens the screen of a menu item's type: a product list for a category or all products, an
     * activity where the app has one for the type, else its fragment in the container
     * (AllCollectionType2Fragment for all collections). The special LOGOUT_MENU item logs the
     * customer out and reloads the menu.
     */
    public void openMenu(Object item, @Nullable Map<String, ?> params, boolean isRoot, @Nullable Short transit) {
        if (item instanceof SpecialMenuItem) {
            if ("LOGOUT_MENU".equals(((SpecialMenuItem) item).type)) {
                AppHelper.clearLoginState();
                EventBus.getDefault().post(new MenuReloadEvent());
            }
            return;
        }
        MenuItem menu = (MenuItem) item;
        String type = menu.getMenuType();
        if ("CATEGORY".equals(type) || "ALL_PRODUCT".equals(type)) {
            AppHelper.openProductList(this, "TYPE1", "CATEGORY".equals(type) ? menu.getSelectedValue() : null, null, menu.getTitle());
            return;
        }
        if ("MY_ORDER".equals(type)) {
            // Orders need a login: DeferredTask sends a logged-out customer to it first.
            new app.handlers.DeferredTask(this, true, menu, this, transit).run();
            return;
        }
        if ("SHOPNEY_MESSAGE".equals(type)) {
            new ChatClickListener(this).onClick(null);
            return;
        }
        String screen = screenName(type);
        Map<String, Object> arguments = new HashMap<>();
        if (params != null) {
            arguments.putAll(params);
        }
        arguments.put("menuId", menu.getId());
        arguments.put("title", menu.getTitle());
        if (menu.getSelectedValue() != null) {
            arguments.put("value", menu.getSelectedValue());
        }
        Class<?> screenClass = AppHelper.getActivityClass(screen, true);
        if (screenClass != null) {
            Intent intent = new Intent(this, screenClass);
            for (Map.Entry<String, Object> argument : arguments.entrySet()) {
                intent.putExtra(argument.getKey(), String.valueOf(argument.getValue()));
            }
            startActivity(intent);
            return;
        }
        Fragment fragment = "ALL_COLLECTION".equals(type) ? new AllCollectionType2Fragment() : AppHelper.createFragment(screen, true, this, arguments);
        if (fragment != null) {
            replaceFragment(R.id.container, this, fragment, menu.getId(), transit);
        }
    }

    /**
     * The screen name of a menu type: MY_ACCOUNT is "profile", or "login" for a guest; others
     * their type in camel case.
     */
    static String screenName(String type) {
        if ("MY_ACCOUNT".equals(type)) {
            return BelritoApplication.instance.loggedIn ? "profile" : "login";
        }
        StringBuilder name = new StringBuilder();
        for (String word : type.toLowerCase().split("_")) {
            name.append(name.length() == 0 ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return name.toString();
    }

    /** Shows the logo in the title bar until a screen pushes a title. */
    public void initMenu() {
        titleView.setVisibility(View.GONE);
        companyLogoView.setVisibility(View.VISIBLE);
    }

    /** Views that depend on the stored settings; the themed screens add theirs. */
    public void setupViews() {
    }

    /** Puts the fragment in the container, as showFragment does. */
    public void replaceFragment(int containerViewId, Activity activity, Fragment fragment, @Nullable String tag, @Nullable Short transit) {
        showFragment(containerViewId, activity, fragment, tag, transit);
    }
}
