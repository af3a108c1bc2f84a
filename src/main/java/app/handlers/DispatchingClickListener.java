/*
 * Routes clicks for many screens through one listener class. Each constructor takes one target
 * object and fixes kind, and onClick casts target back to that type and performs the matching
 * action. The actions include closing dialogs and activities, driving player controls and track
 * selection, saving currency, language and store choices, opening product lists, adding to the
 * cart and clearing filters. The listener holds nothing besides the target, so one instance can
 * handle repeated clicks, and each click reads the target's current fields.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.facebook.login.DeviceAuthDialog;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.BlogArticleDetailActivity;
import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.activity.CommonChooseCurrencyActivity;
import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity;
import com.belrito.base.activity.CommonCreateOrderActivity;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.CommonMultiStoreListActivity;
import com.belrito.base.activity.CommonOrderNoteActivity;
import com.belrito.base.activity.CommonPolicyInfoActivity;
import com.belrito.base.activity.CommonPreviewWebViewActivity;
import com.belrito.base.activity.CommonProfileDetailActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.CommonSignUpActivity;
import com.belrito.base.activity.DetailTabDescriptionActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.chat.ChatScreen;
import com.belrito.base.adapter.CommonGroupMenuAdapter;
import com.belrito.base.adapter.ShopifyCurrencyAdapter;
import com.belrito.base.fragment.AllCollectionType2Fragment;
import com.belrito.base.fragment.AllCollectionType4Fragment;
import com.belrito.base.fragment.BaseFragment;
import com.belrito.base.fragment.CommonProfileFragment;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.base.fragment.QuickAddToCartBottomSheetFragment;
import com.belrito.base.fragment.filters.FilterCategoriesFragment;
import com.belrito.base.fragment.filters.FilterHierarchyTypeFragment;
import com.belrito.base.fragment.filters.FilterListTypeFragment;

import data.LanguageOption;
import com.belrito.base.util.AppHelper;
import app.checkout2.AlertDialogHelper;
import model.AppConfig;
import app.checkout2.DbHelper;
import com.belrito.R;

public final class DispatchingClickListener implements android.view.View.OnClickListener {
    // Selects which action onClick performs on the target.
    public final int kind;

    /**
     * The object that clicks act on. Its runtime type must match what onClick casts to for the
     * given kind, and the typed constructors guarantee this.
     */
    public final Object target;

    @Override
    public final void onClick(View v)
    {
        // kind runs from 0 to 29. 29 is set only for FilterListTypeFragment and is handled by
        // default.
        switch (this.kind) {
            case 0: ((com.facebook.internal.WebDialog) this.target).cancel(); break;
            case 1: ((DeviceAuthDialog) this.target).onCancel(); break;
            // The control view's own full-screen button runs the library's toggle.
            case 2: ((StyledPlayerControlView) this.target).findViewById(com.google.android.exoplayer2.ui.R.id.exo_fullscreen).performClick(); break;
            case 3: {
                Player player = (Player) this.target;
                // Edits work on a builder so the parameters currently held by the player are only
                // replaced, never mutated: the audio overrides are dropped and audio enabled again.
                TrackSelectionParameters current = player.getTrackSelectionParameters();
                // Only audio is touched: overrides for other track types, and other disabled
                // types, stay as they were.
                player.setTrackSelectionParameters(current.buildUpon().clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                        .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false).build());
            } break;
            // The player view's own overflow buttons run the library's show or hide animation.
            case 4: ((StyledPlayerView) this.target).findViewById(v.getId() == com.google.android.exoplayer2.ui.R.id.exo_overflow_hide
                    ? com.google.android.exoplayer2.ui.R.id.exo_overflow_hide : com.google.android.exoplayer2.ui.R.id.exo_overflow_show).performClick(); break;
            case 5: {
                BlogArticleDetailActivity blogArticleDetailActivity = (BlogArticleDetailActivity) this.target;
                // Opens whatever activity class AppHelper maps to "basket". The article screen is
                // not finished, so it stays beneath the new screen.
                Class targetClass = AppHelper.getActivityClass("basket", false);
                blogArticleDetailActivity.startActivity(new Intent(blogArticleDetailActivity, targetClass));
            } break;
            // Kinds 6, 10, 12, 15, 16, 17 and 18 act as a back button on their activity, while 9
            // and 13 finish it directly.
            case 6: ((CommonCategoryActivity) this.target).onBackPressed(); break;
            case 7: {
                CommonChooseCurrencyActivity commonChooseCurrencyActivity = (CommonChooseCurrencyActivity) this.target;
                // unchanged is true only when the list and its adapter exist and the adapter's
                // selection equals the app's current currency code. In that case the screen closes
                // with no result and no language change.
                boolean unchanged = commonChooseCurrencyActivity.recyclerView != null && commonChooseCurrencyActivity.recyclerView.getAdapter() != null && ((ShopifyCurrencyAdapter) commonChooseCurrencyActivity.recyclerView.getAdapter()).selectedCurrencyCode.equals(BelritoApplication.instance.getCurrencyCode());
                if (unchanged)
                    commonChooseCurrencyActivity.onBackPressed();
                else {
                    // Switches the stored language between English and the third configured language.
                    String currentCode = AppConfig.getLanguageOptions().get(2).getCode();
                    // Example: a stored "en", or no stored value (which defaults to "en"), becomes
                    // the code at index 2 of the options, so at least three options must be
                    // configured. Any other stored code becomes "en". commit writes synchronously
                    // before the result is set.
                    if (BelritoApplication.instance.sharedPreferences.getString("languageCode", "en").equals("en"))
                        BelritoApplication.instance.sharedPreferences.edit().putString("languageCode", currentCode).commit();
                    else
                        BelritoApplication.instance.sharedPreferences.edit().putString("languageCode", "en").commit();
                    Intent returnIntent = new Intent();
                    // The chosen code is read from the adapter again here, after the language has
                    // been switched.
                    returnIntent.putExtra("currencyCode", ((ShopifyCurrencyAdapter) commonChooseCurrencyActivity.recyclerView.getAdapter()).selectedCurrencyCode);
                    // The caller reads the chosen code from the "currencyCode" extra.
                    commonChooseCurrencyActivity.setResult(Activity.RESULT_OK, returnIntent);
                    // setResult comes before onBackPressed so the result is in place when the
                    // activity finishes.
                    commonChooseCurrencyActivity.onBackPressed();
                }
            } break;
            // The language-and-currency screen applies its own selection.
            case 8: ((CommonChooseLanguageAndCurrencyActivity) this.target).applySelection(); break;
            // finish is called directly, so any back handling the create-order screen has in
            // onBackPressed does not run.
            case 9: ((CommonCreateOrderActivity) this.target).finish(); break;
            case 10: ((CommonFiltersActivity) this.target).onBackPressed(); break;
            case 11: {
                CommonMultiStoreListActivity multiStoreListActivity = (CommonMultiStoreListActivity) this.target;
                // The store is saved synchronously. RESULT_OK and finish happen only when commit
                // reports success; otherwise the list stays open.
                if (BelritoApplication.instance.sharedPreferences.edit().putString("multiStoreSelectedStore", multiStoreListActivity.adapter.selectedStore).commit()) {
                    multiStoreListActivity.setResult(Activity.RESULT_OK);
                    multiStoreListActivity.finish();
                }
            } break;
            case 12: ((CommonOrderNoteActivity) this.target).onBackPressed(); break;
            case 13: ((CommonPolicyInfoActivity) this.target).finish(); break;
            case 14: {
                CommonPreviewWebViewActivity previewActivity = (CommonPreviewWebViewActivity) this.target;
                // Opens a new instance of the same preview activity, marked with
                // from=create_push_notification. Its result returns to this instance under request
                // code 1.
                Intent intent = new Intent(previewActivity, CommonPreviewWebViewActivity.class);
                intent.putExtra("from", "create_push_notification");
                previewActivity.startActivityForResult(intent, 1);
            } break;
            case 15: ((CommonProfileDetailActivity) this.target).onBackPressed(); break;
            case 16: ((CommonShowcaseUrlActivity) this.target).onBackPressed(); break;
            case 17: ((CommonSignUpActivity) this.target).onBackPressed(); break;
            case 18: ((DetailTabDescriptionActivity) this.target).onBackPressed(); break;
            case 19: {
                ListView listView = (ListView) this.target;
                // Simulates a tap on the first row through the adapter, so the list's item-click
                // listener runs as it would for a real tap. The adapter must have at least one
                // item, and getView builds a fresh row view with no parent.
                listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
            } break;
            case 20: {
                ChatScreen chatScreen = (ChatScreen) this.target;
                String message = chatScreen.messageInput.getText().toString();
                // Blank or whitespace-only input is ignored. Otherwise the text is sent untrimmed,
                // e.g. "  hi " goes out as typed, and the field is cleared only after sendMessage
                // returns.
                if (!TextUtils.isEmpty(message.trim())) {
                    chatScreen.sendMessage(message);
                    chatScreen.messageInput.setText("");
                }
            } break;
            case 21: {
                CommonGroupMenuAdapter menuAdapter = (CommonGroupMenuAdapter) this.target;
                Intent intent = new Intent(menuAdapter.activity, CommonChooseLanguageAndCurrencyActivity.class);
                // The opening activity receives the language-and-currency result under request
                // code 900.
                menuAdapter.activity.startActivityForResult(intent, 900);
            } break;
            // Opens the TYPE1 product list with no collection id, using the fragment's context.
            case 22: AppHelper.openProductList(((BaseFragment) this.target).getFragmentContext(), "TYPE1", null, null, null); break;
            case 23: {
                AllCollectionType4Fragment collectionFragment = (AllCollectionType4Fragment) this.target;
                String collectionId = collectionFragment.collectionId;
                // remoteId is null when the fragment has no collection id or the stored collection
                // is not found. The product list then opens without a collection.
                String remoteId = collectionId != null && DbHelper.findCollection(collectionId) != null ? DbHelper.findCollection(collectionFragment.collectionId).getRemoteId() : null;
                AppHelper.openProductList(collectionFragment.getFragmentContext(), "TYPE1", remoteId, null, null);
            } break;
            case 24: {
                CommonProfileFragment profileFragment = (CommonProfileFragment) this.target;
                // A confirmation dialog is shown instead of acting at once. A PostedTask wrapping
                // the fragment is passed as its positive action.
                AlertDialogHelper dialogHelper = new AlertDialogHelper(profileFragment.getFragmentContext());
                Resources resources = BelritoApplication.instance.getResources();
                int logoutTitle = R.string.alert_title_logout;
                // The logout title string is reused in upper case as the positive button label,
                // beside an upper-cased cancel label.
                dialogHelper.showDialog(resources.getString(logoutTitle),
                        BelritoApplication.instance.getResources().getString(R.string.logout_alert_message),
                        new androidx.constraintlayout.helper.widget.PostedTask(profileFragment),
                        BelritoApplication.instance.getResources().getString(logoutTitle).toUpperCase(),
                        BelritoApplication.instance.getResources().getString(R.string.button_title_cancel).toUpperCase());
            } break;
            case 25: {
                CommonShippingFragment shippingFragment = (CommonShippingFragment) this.target;
                // Choosing the second option stores 1 in the app-wide selectedShippingOption, so
                // later readers see the choice. The layouts then swap, and the two option views
                // are restyled as selected and unselected.
                BelritoApplication.instance.selectedShippingOption = 1;
                shippingFragment.firstOptionLayout.setVisibility(View.GONE);
                shippingFragment.secondOptionLayout.setVisibility(View.VISIBLE);
                shippingFragment.styleSelectedOption(shippingFragment.secondOptionView, shippingFragment.secondOptionLabel);
                shippingFragment.styleUnselectedOption(shippingFragment.firstOptionView, shippingFragment.firstOptionLabel);
            } break;
            case 26: {
                // Adds the fragment's current product, variant, quantity and options to the cart,
                // and passes addedListener along.
                QuickAddToCartBottomSheetFragment quickAddFragment = (QuickAddToCartBottomSheetFragment) this.target;
                // The fragment must be attached to a BelritoBaseActivity, or the cast fails.
                AppHelper.addToCart((BelritoBaseActivity) quickAddFragment.getActivity(), quickAddFragment.product, quickAddFragment.selectedVariant, null, quickAddFragment.quantity, quickAddFragment.productOptions,
                        null, quickAddFragment.addedListener);
            } break;
            case 27: {
                FilterCategoriesFragment categoriesFragment = (FilterCategoriesFragment) this.target;
                ((CommonFiltersActivity) categoriesFragment.getActivity()).selectedFilters.clear();
                // The selected filters live in the host activity, not in the fragment, and the
                // host must be a CommonFiltersActivity or the cast fails. updateView then redraws
                // this page.
                categoriesFragment.updateView();
            } break;
            // Goes back through the host activity rather than the fragment.
            case 28: ((FilterHierarchyTypeFragment) this.target).getActivity().onBackPressed(); break;
            default: {
                FilterListTypeFragment listFragment = (FilterListTypeFragment) this.target;
                // Clears only this fragment's own selection and redraws the whole list.
                listFragment.selectedItems.clear();
                listFragment.recyclerView.getAdapter().notifyDataSetChanged();
            } break;
        }
    }


    /**
     * Each constructor pins kind to the case that casts target to its parameter type. Kinds do not
     * follow declaration order: this one is 19.
     */
    public DispatchingClickListener(ListView listView) {
        kind = 19;
        this.target = listView;
}

    public DispatchingClickListener(com.facebook.internal.WebDialog webDialog) {
        kind = 0;
        this.target = webDialog;
    }

    public DispatchingClickListener(DeviceAuthDialog deviceAuthDialog) {
        kind = 1;
        this.target = deviceAuthDialog;
    }


    /**
     * The player is kind 3, while the control view below is kind 2.
     */
    public DispatchingClickListener(Player player) {
        kind = 3;
        this.target = player;
    }

    public DispatchingClickListener(StyledPlayerControlView styledPlayerControlView) {
        kind = 2;
        this.target = styledPlayerControlView;
    }

    public DispatchingClickListener(StyledPlayerView playerView) {
        kind = 4;
        this.target = playerView;
    }

    public DispatchingClickListener(BlogArticleDetailActivity blogArticleDetailActivity) {
        kind = 5;
        this.target = blogArticleDetailActivity;
    }

    public DispatchingClickListener(CommonCategoryActivity commonCategoryActivity) {
        kind = 6;
        this.target = commonCategoryActivity;
    }

    public DispatchingClickListener(CommonChooseCurrencyActivity commonChooseCurrencyActivity) {
        kind = 7;
        this.target = commonChooseCurrencyActivity;
    }

    public DispatchingClickListener(CommonChooseLanguageAndCurrencyActivity commonChooseLanguageAndCurrencyActivity)
    {
        kind = 8;
        this.target = commonChooseLanguageAndCurrencyActivity;
    }

    public
    DispatchingClickListener(CommonCreateOrderActivity commonCreateOrderActivity)
    {
        kind = 9;
        this.target = commonCreateOrderActivity;
    }

    public DispatchingClickListener(CommonFiltersActivity commonFiltersActivity)
    {
        kind = 10;
        this.target = commonFiltersActivity;
    }

    public DispatchingClickListener(CommonMultiStoreListActivity commonMultiStoreListActivity) {
        kind = 11;
        this.target = commonMultiStoreListActivity;
    }

    public DispatchingClickListener(CommonOrderNoteActivity commonOrderNoteActivity) {
        kind = 12;
        this.target = commonOrderNoteActivity;
    }

    public DispatchingClickListener(CommonPolicyInfoActivity commonPolicyInfoActivity) {
        kind = 13;
        this.target = commonPolicyInfoActivity;
    }

    public DispatchingClickListener(CommonPreviewWebViewActivity commonPreviewWebViewActivity) {
        kind = 14;
        this.target = commonPreviewWebViewActivity;
    }

    public DispatchingClickListener(CommonProfileDetailActivity commonProfileDetailActivity) {
        kind = 15;
        this.target = commonProfileDetailActivity;
    }

    public DispatchingClickListener(CommonShowcaseUrlActivity commonShowcaseUrlActivity) {
        kind = 16;
        this.target = commonShowcaseUrlActivity;
    }

    public DispatchingClickListener(CommonSignUpActivity commonSignUpActivity)
    {
        kind = 17;
        this.target = commonSignUpActivity;
    }

    public DispatchingClickListener(DetailTabDescriptionActivity detailTabDescriptionActivity) {
        kind = 18;
        this.target = detailTabDescriptionActivity;
    }

    public
    DispatchingClickListener(ChatScreen chatScreen)
    {
        kind = 20;
        this.target = chatScreen;
    }

    public
    DispatchingClickListener(CommonGroupMenuAdapter commonGroupMenuAdapter)
    {
        kind = 21;
        this.target = commonGroupMenuAdapter;
    }

    /**
     * Case 22 handles this fragment as a BaseFragment, so only its fragment context is used.
     */
    public DispatchingClickListener(AllCollectionType2Fragment allCollectionType2Fragment)
    {
        kind = 22;
        this.target = allCollectionType2Fragment;
    }

    public
    DispatchingClickListener(AllCollectionType4Fragment allCollectionType4Fragment)
    {
        kind = 23;
        this.target = allCollectionType4Fragment;
    }

    public
    DispatchingClickListener(CommonProfileFragment commonProfileFragment)
    {
        kind = 24;
        this.target = commonProfileFragment;
    }

    public
    DispatchingClickListener(CommonShippingFragment commonShippingFragment)
    {
        kind = 25;
        this.target = commonShippingFragment;
    }

    public DispatchingClickListener(QuickAddToCartBottomSheetFragment quickAddToCartBottomSheetFragment) {
        kind = 26;
        this.target = quickAddToCartBottomSheetFragment;
    }

    public DispatchingClickListener(FilterCategoriesFragment filterCategoriesFragment)
    {
        kind = 27;
        this.target = filterCategoriesFragment;
    }

    public
    DispatchingClickListener(FilterHierarchyTypeFragment filterHierarchyTypeFragment) {
        kind = 28;
        this.target = filterHierarchyTypeFragment;
    }

    /**
     * kind 29 has no explicit case and is handled by the default branch.
     */
    public DispatchingClickListener(FilterListTypeFragment filterListTypeFragment) {
        kind = 29;
        this.target = filterListTypeFragment;
    }
}
