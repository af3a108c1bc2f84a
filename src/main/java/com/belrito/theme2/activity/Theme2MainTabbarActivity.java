/*
 * Runs a tab-bar screen. On create it loads the menu items, opens the first one, wires the toolbar
 * buttons and hands the items to the tab bar. Tab taps reach selectMenuItem, and OpenItemEvent
 * looks items up by id; both routes end in openMenuItem, which opens the content and then sets the
 * back button, the title or logo, and the highlighted tab by menu type. titleStack is shared by
 * the title events, which push onto it, and onBackPressed, which pops from it, so earlier titles
 * come back as fragments are popped. A RefreshEvent turns into MenuReloadEvent and then
 * MenuResetEvent, which reopens the item at DEFAULT_INDEX; onResume runs the same reload when the
 * application flag menuNeedsReload is set.
 */
package com.belrito.theme2.activity;

import events.MenuReloadEvent;
import events.MenuResetEvent;
import events.OpenItemEvent;
import events.RefreshEvent;
import events.TitleOverrideEvent;
import events.TitlePushEvent;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.AddressUpdateOrTabListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.ui.Theme2ClickListener;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.BaseTabbarActivity;
import com.belrito.base.activity.CommonChooseCurrencyActivity;
import com.belrito.base.activity.ScanActivity;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.fragment.CommonGroupMenuFragment;
import com.belrito.base.fragment.CommonMoreMenuFragment;
import com.belrito.base.util.ActivityFunction;
import com.belrito.base.util.AppHelper;
import com.belrito.base.util.Tracker;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.ShopneyTabbar;

import app.checkout.AppInitializer;

import app.checkout2.AlertDialogHelper;
import app.checkout2.DbHelper;

import io.realm.Realm;
import io.realm.RealmObject;

import com.belrito.R;

import java.util.ArrayList;

import listeners.ChatClickListener;
import listeners.CurrencyDialogListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import model.AppConfig;
import model.FontType;
import model.MenuItem;
import model.SpecialMenuItem;

import cart.CartClickEvent;

import handlers.CartOrCloseClickListener;

import styling.TextStyler;

import params.ParamsBuilder;

import org.greenrobot.eventbus.EventBus;

@ActivityFunction
public class Theme2MainTabbarActivity extends BaseTabbarActivity {
    /**
     * Shown for pushed screens and hidden at the root; onBackPressed, setBackButtonVisible and
     * TitleOverrideEvent all change it.
     */
    public FrameLayout backButtonLayout;
    public FrameLayout chatButtonLayout;
    public FrameLayout cartButtonLayout;
    public ShopneyTabbar tabbar;
    /**
     * Position in menuItems that is used as the tab position on create and reopened on every
     * MenuResetEvent.
     */
    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 900 && resultCode == RESULT_OK) {
            // A non-empty language code or selected store restarts the flow through ScanActivity
            // and finishes this screen, so any currency extras are ignored in that case.
            if (data != null &&
                    (!TextUtils.isEmpty(data.getStringExtra("languageCode")) ||
                            !TextUtils.isEmpty(data.getStringExtra("multiStoreSelectedStore")))) {
                // A store change also clears the store session and reloads store data before the
                // restart.
                if (!TextUtils.isEmpty(data.getStringExtra("multiStoreSelectedStore"))) {
                    AppHelper.resetStoreSession();
                    DbHelper.reloadStoreData(Realm.getDefaultInstance(), getActivityContext(), false, false);
                }
                startActivity(new Intent(this, ScanActivity.class));
                finish();
            } else {
                // Each branch below either hands this dialog to a CurrencyDialogListener or
                // dismisses it directly, so the dialog never stays open without an owner.
                AlertDialog alertDialog = AppHelper.createLoadingDialog(this);
                alertDialog.show();
                if (AppHelper.isCurrencyConversionEnabled() &&
                        data != null && !TextUtils.isEmpty(data.getStringExtra("currencyCode"))) {
                    // The code is kept in memory and in preferences, so later reads and later
                    // launches both see the new currency.
                    BelritoApplication.instance.currency = data.getStringExtra("currencyCode");
                    BelritoApplication.instance.preferences.edit().putString("currencyCode", BelritoApplication.instance.currency).apply();
                    // Ids from favorites, wishlist and stored keys are gathered into one list,
                    // converted to entity ids and fetched in chunks once the currency has changed.
                    ArrayList<String> handles = new ArrayList<>();
                    AppInitializer.loadFavorites(handles);
                    AppInitializer.collectWishlistIds(handles);
                    AppInitializer.collectStoredKeys(handles);
                    AppHelper.prepareHandles(handles);
                    AppInitializer.fetchProductsInChunks(new CurrencyDialogListener(this, alertDialog, 0
                    ), AppHelper.toEntityIds(handles));
                } else if (AppConfig.isShopneyCurrencyEnabled() && data != null && !TextUtils.isEmpty(data.getStringExtra("shopneyMCSelectedCurrencyCode"))) {
                    // This path fetches only a rate, and its listener gets 1 where the branch
                    // above passes 0.
                    AppInitializer.fetchCurrencyRate(new CurrencyDialogListener(this, alertDialog, 1));
                } else {
                    alertDialog.dismiss();
                }
            }
        }
    }

    /**
     * Chooses by back-stack size. With 3 entries, one is popped, the back button stays and the
     * last stacked title is restored and removed. With 1 entry, the pop reaches the root, the back
     * button hides and the logo replaces the title unless keepTitleVisible is set. With 0 entries,
     * AppHelper.handleRootBack handles it.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 1) {
            super.onBackPressed();
            backButtonLayout.setVisibility(View.VISIBLE);
            // The title is popped only when one was pushed, so an empty stack leaves the current
            // title unchanged.
            if (this.titleStack.size() > 0) {
                titleView.setText(this.titleStack.get(this.titleStack.size() - 1));
                this.titleStack.remove(this.titleStack.size() - 1);
            }
        } else if (count == 1) {
            super.onBackPressed();
            backButtonLayout.setVisibility(View.GONE);
            if(!keepTitleVisible) {
                titleView.setVisibility(View.GONE);
                companyLogoView.setVisibility(View.VISIBLE);
            }
            if(this.titleStack.size()>0){
                titleView.setText(this.titleStack.get(this.titleStack.size() - 1));
                this.titleStack.remove(this.titleStack.size() - 1);
            }
        } else {
            AppHelper.handleRootBack(getActivityContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // menuItems must be loaded before openMenu, the review branch and tabbar.setAdapter below,
        // because all three read it.
        super.onCreate(savedInstanceState);

        // Cleared here so that the onResume right after creation does not reload the menu a second
        // time.
        BelritoApplication.instance.menuNeedsReload = false;
        setContentView(R.layout.activity_main_tabbar_theme2);

        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(getActivityContext());
        alertDialogHelper.show();
        ThemeBaseActivity.currentTabPosition = DEFAULT_INDEX;
        tabbar = (ShopneyTabbar) findViewById(R.id.tabBar);
        titleView = findViewById(R.id.titleTv);
        TextStyler.styleText(FontType.MEDIUM, getActivityContext(), titleView, getActivityContext(), 0.075f);
        ImageView companyLogo = findViewById(R.id.company_image);
        companyLogoView = findViewById(R.id.compIv);

        findViewById(R.id.menu_button).setVisibility(View.GONE);

        backButtonLayout = (FrameLayout) findViewById(R.id.backBtn);
        backButtonLayout.setOnClickListener(new Theme2ClickListener(this));

        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.toolbar);

        chatButtonLayout = (FrameLayout) findViewById(R.id.chat_button);
        // The Realm instance is held only to read the chat setting and is closed right after.
        Realm realm = Realm.getDefaultInstance();
        if (DbHelper.getAppSettings(realm).isChatEnabled()) {
            chatButtonLayout.setVisibility(View.VISIBLE);
        } else {
            chatButtonLayout.setVisibility(View.GONE);
        }
        realm.close();

        cartButtonLayout = (FrameLayout) findViewById(R.id.cart_button);
        cartButtonLayout.setOnClickListener(new CartOrCloseClickListener(this));
        chatButtonLayout.setOnClickListener(new ChatClickListener(this));

        // A new empty stack on each creation. TitleOverrideEvent and TitlePushEvent push onto it,
        // and back presses pop from it.
        titleStack = new ArrayList<String>();

        AppHelper.initSession(getActivityContext());

        loadMenuItems(null);
        // The first entry is opened through openMenu directly, so none of openMenuItem's
        // tab-highlight or title handling runs here.
        if(menuItems!=null && !menuItems.isEmpty()) {
            openMenu(menuItems.get(0), null, false, null);
        }
        initMenu();
        // A "from" extra equal to "review" opens the order fragment directly. The title is taken
        // from the first MY_ORDER item that passes RealmObject.isValid.
        if (extras != null) {
            String str = extras.getString("from");
            if (str != null && str.equals("review")) {
                int containerViewId = R.id.container;
                ParamsBuilder paramsBuilder = ParamsBuilder.create();
                paramsBuilder.params.put("from", str);
                replaceFragment(containerViewId, this, AppHelper.createFragment("order", false, this, paramsBuilder.build()), "orderMenu", (short) 0);
                // menuItems can also hold SpecialMenuItem entries, and those are skipped. Only the
                // first valid MY_ORDER item sets the title.
                for(Object menuObject: menuItems){
                    if(!(menuObject instanceof MenuItem))
                        continue;
                    MenuItem item = (MenuItem) menuObject;
                    if(item.getMenuType().equals("MY_ORDER") && RealmObject.isValid(item)){
                        titleView.setVisibility(View.VISIBLE);
                        companyLogoView.setVisibility(View.GONE);
                        titleView.setText(item.getTitle());
                        break;
                    }
                }
                // The order screen is placed over the first item, so the back button is shown.
                setBackButtonVisible(true);
            }

        }

        setupViews();
        tabbar.setAdapter(menuItems);
        // The selection listener is attached last, after the adapter is filled.
        tabbar.selectListener = new AddressUpdateOrTabListener(this);
    }

    @Override
    public void onDestroy() {
        Realm realm = Realm.getDefaultInstance();
        realm.close();
        BelritoApplication.instance.screenCache.clear();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenItemEvent event) {

        Realm realm = Realm.getDefaultInstance();
        if(event.itemId!=null && DbHelper.findMenuItem(realm, event.itemId) != null) {
            openMenuItem(DbHelper.findMenuItem(realm, event.itemId), false, null);
        }
        realm.close();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BelritoApplication.instance.menuNeedsReload) {
            if(tabbar!=null) {
                loadMenuItems(null);
                tabbar.setAdapter(menuItems);
                EventBus.getDefault().post(new MenuResetEvent());
                BelritoApplication.instance.menuNeedsReload = false;
            }
        }
    }

    @Override
    public void setupViews() {
        setupCurrencyView();
    }

    /**
     * The label appears only when multi-currency is active and more than one currency is
     * available. With two currencies it reads "<language>, <code> | <change text>" in the first
     * menu item's title color. With a null list or one currency it is hidden.
     */
    public final void setupCurrencyView() {
        BelritoTextView currencyTv = (BelritoTextView) findViewById(R.id.currencyTv);
        Realm realm = Realm.getDefaultInstance();
        boolean isMultiCurrencyEnabled =
                DbHelper.getAppSettings(realm).isMultiCurrencyActive();
        realm.close();
        if (isMultiCurrencyEnabled && BelritoApplication.instance.availableCurrencies != null && BelritoApplication.instance.availableCurrencies
                .size() > 1) {
            currencyTv.setTextColor(Color.parseColor(((MenuItem) menuItems.get(0)).getTitleColor()));
            currencyTv.setFont(getActivityContext(), AppHelper.getTypeface(getActivityContext(), FontType.DEFAULT.toString()));
            currencyTv.setText(
                    AppHelper.getLanguageDisplayName(AppHelper.getLanguageCode(getActivityContext())) + ", " + BelritoApplication.instance.getCurrencyCode() + " | " + getString(R.string.multi_currency_text_change));
            currencyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivityContext(), CommonChooseCurrencyActivity.class);
                    // Request code 900 links this chooser to the handling in onActivityResult.
                    startActivityForResult(intent, 900);
                }
            });
        } else {
            if (currencyTv != null) {
                currencyTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void selectMenuItem(int index, @Nullable Integer anotherIndex, boolean isRoot, @Nullable Short transit) {
        if (menuItems.get(index) instanceof MenuItem){
            if(RealmObject.isValid((MenuItem) menuItems.get(index))) {
                if (anotherIndex != null && ((MenuItem) menuItems.get(index)).getSubItems() != null && ((MenuItem) menuItems.get(index)).getSubItems().size() > anotherIndex) {
                    openMenuItem(((MenuItem) menuItems.get(index)).getSubItems().get(anotherIndex), isRoot, transit);
                } else {
                    openMenuItem(((MenuItem) menuItems.get(index)), isRoot, transit);
                }
            }
        }else if(menuItems.get(index) instanceof SpecialMenuItem){
            if (((SpecialMenuItem) menuItems.get(index)).type.equals("LOGOUT_MENU")) {
                openMenu(menuItems.get(index), null, isRoot, null);
            }
        }
    }

    /**
     * Works in two passes. First it opens the content: MORE_TAB gets its own fragment, GROUP is
     * left for later, and every other type goes to openMenu. Then it sets the back button, title
     * and tab highlight by type.
     */
    public final void openMenuItem(MenuItem menuItem, boolean isRoot, @Nullable Short transit){
        if(!TextUtils.isEmpty(menuItem.getTitle()))
            Tracker.getInstance().trackScreen(menuItem.getTitle());
        String menuType = menuItem.getMenuType();
        if(menuType.equals("MORE_TAB")){
            setBackButtonVisible(false);

            int containerViewId = R.id.container;
            Bundle args = new Bundle();
            Fragment fragment = new CommonMoreMenuFragment();
            fragment.setArguments(args);
            replaceFragment(containerViewId, this, fragment, null, transit);
            // This fixed id makes the tab bar highlight the More tab, since that tab matches no
            // menu item id.
            tabbar.selectedId = "moreMenuId";
            tabbar.refresh();
            titleView.setVisibility(View.GONE);
            companyLogoView.setVisibility(View.VISIBLE);
            keepTitleVisible = false;
        }else if(!menuType.equals("GROUP")){
            openMenu(menuItem, null, isRoot, transit);
        }
        // For SHOWCASE and URL, a top-level item highlights its own tab unless it is opened as
        // root, and a child item clears the highlight. The logo always replaces the title.
        if(menuType.equals("SHOWCASE") ||
                menuType.equals("URL")){
            if(TextUtils.isEmpty(menuItem.getParentId())) {
                setBackButtonVisible(isRoot);
                if(!isRoot) {
                    tabbar.selectedId = menuItem.getId();
                    tabbar.refresh();
                }
            } else {
                tabbar.selectedId = "";
                tabbar.refresh();
            }
            titleView.setVisibility(View.GONE);
            companyLogoView.setVisibility(View.VISIBLE);
            keepTitleVisible = false;
        } else if(menuType.equals("BASKET") ||
                menuType.equals("MY_ORDER") ||
                menuType.equals("MY_ACCOUNT") ||
                menuType.equals("GROUP") ||
                menuType.equals("SHOPNEY_MESSAGE") ||
                menuType.equals("SEARCH")){
            // MY_ACCOUNT and MY_ORDER change the toolbar only when the user is logged in. BASKET,
            // SHOPNEY_MESSAGE and SEARCH enter this branch but match no inner case, so only
            // openMenu acts on them.
            if (menuType.equals("MY_ACCOUNT") &&
                    BelritoApplication.instance.loggedIn) {
                if(TextUtils.isEmpty(menuItem.getParentId())) {
                    setBackButtonVisible(isRoot);
                    if(!isRoot) {
                        tabbar.selectedId = menuItem.getId();
                        tabbar.refresh();
                    }
                } else {
                    tabbar.selectedId = "";
                    tabbar.refresh();
                }
                titleView.setVisibility(View.VISIBLE);
                companyLogoView.setVisibility(View.GONE);
                titleView.setText(menuItem.getTitle());
            }else if (menuType.equals("MY_ORDER") &&
                    BelritoApplication.instance.loggedIn) {
                if(TextUtils.isEmpty(menuItem.getParentId())) {
                    setBackButtonVisible(isRoot);
                    if(!isRoot) {
                        tabbar.selectedId = menuItem.getId();
                        tabbar.refresh();
                    }
                } else {
                    tabbar.selectedId = "";
                    tabbar.refresh();
                }
                titleView.setVisibility(View.VISIBLE);
                companyLogoView.setVisibility(View.GONE);
                titleView.setText(menuItem.getTitle());
            }else if(menuType.equals("GROUP")){
                // A GROUP is opened here, not through openMenu: its id goes to
                // CommonGroupMenuFragment, its tab is highlighted whatever its parent is, and no
                // transition is passed.
                String groupID = menuItem.getId();
                int containerViewId = R.id.container;
                Bundle args = new Bundle();
                CommonGroupMenuFragment fragment = new CommonGroupMenuFragment();
                fragment.groupId = groupID;
                fragment.setArguments(args);
                tabbar.selectedId = menuItem.getId();
                tabbar.refresh();
                titleView.setVisibility(View.VISIBLE);
                companyLogoView.setVisibility(View.GONE);
                titleView.setText(menuItem.getTitle());
                replaceFragment(containerViewId, this, fragment, null, null);
            }
        } else {
            // Any other type shows its title. A child item sets only the back button, and the tab
            // highlight stays as it was.
            if(TextUtils.isEmpty(menuItem.getParentId())) {
                setBackButtonVisible(isRoot);
                if(!isRoot) {
                    tabbar.selectedId = menuItem.getId();
                    tabbar.refresh();
                }
            } else {
                setBackButtonVisible(isRoot);
            }
            // MORE_TAB also reaches this branch, and this check keeps its logo showing.
            if(!menuType.equals("MORE_TAB")){
                titleView.setVisibility(View.VISIBLE);
                companyLogoView.setVisibility(View.GONE);
                titleView.setText(menuItem.getTitle());
            }
        }
    }

    public final void setBackButtonVisible(boolean isBackVisible){
        if(isBackVisible){
            backButtonLayout.setVisibility(View.VISIBLE);
        }else{
            backButtonLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleOverrideEvent event) {
        backButtonLayout.setVisibility(View.VISIBLE);
        this.titleStack.add(titleView.getText().toString());
        titleView.setText(event.title);
        keepTitleVisible = event.keepTitle;
        titleView.setVisibility(View.VISIBLE);
        companyLogoView.setVisibility(View.GONE);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitlePushEvent event) {
        this.titleStack.add(titleView.getText().toString());
        titleView.setText(event.title);
        titleView.setVisibility(View.VISIBLE);
        companyLogoView.setVisibility(View.GONE);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuResetEvent event) {
        if(menuItems!=null && !menuItems.isEmpty()) {
            this.selectMenuItem(DEFAULT_INDEX, null, false, null);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuReloadEvent event) {
        loadMenuItems(null);
        tabbar.setAdapter(menuItems);
        BelritoApplication.instance.menuNeedsReload = false;
        EventBus.getDefault().post(new MenuResetEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CartClickEvent event) {
        cartButtonLayout.callOnClick();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        EventBus.getDefault().post(new MenuReloadEvent());
    }
}
