/*
 * Packs one of five deferred actions into a Runnable. The constructor chosen fixes kind and stores
 * up to four objects and one boolean in generic final fields, and run casts them back according to
 * kind. The actions are: deliver a profile picture response; open the order screen or the login
 * screen; submit a shipping address or post a UI update; pick the stored language from fetched
 * codes and then save menus; and dismiss a dialog, optionally opening an article.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.facebook.login.widget.ProfilePictureView;
import com.facebook.login.widget.ProfilePictureView$b;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.BlogArticleDetailActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.fragment.BaseFragment;
import com.belrito.base.fragment.CommonShippingFragment;

import app.checkout.AppInitializer;
import app.checkout.CheckoutRequests;
import app.checkout2.DbHelper;
import com.belrito.base.util.AppHelper;
import model.AppConfig;
import model.MenuItem;
import listeners.QueryCallback;
import listeners.UiTask;
import queries.ShippingQuery;
import com.belrito.R;

import io.swagger.client.model.InitialDataConfigDto;

import java.util.ArrayList;
import java.util.List;
import com.facebook.internal.ImageResponse;
import com.facebook.internal.ImageRequest;

public final class DeferredTask implements Runnable {
    // Selects which action run performs.
    public final int kind;

    /**
     * The meaning of first through fourth and flag depends on kind. Each constructor records its
     * own mapping, and run casts back to those types, so a mismatch fails with ClassCastException.
     */
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public final void run()
    {
        // kind is set only by the constructors, to a value from 0 to 4; 4 has no case of its own
        // and falls to default.
        switch (this.kind) {
            case 0: {
                // Rebuilds the image response from the stored request, error, cached flag and
                // bitmap. fourth must be a ProfilePictureView$b even though the constructor
                // accepts any ImageRequest.Callback, or the cast fails.
                ImageRequest request = (ImageRequest) this.first;
                ImageResponse response = new ImageResponse(request, (Exception) this.second, this.flag, (Bitmap) this.third);
                ProfilePictureView.processResponse(((ProfilePictureView$b) this.fourth).this$0, response);
            } break;
            case 1: {
                ThemeBaseActivity activity = (ThemeBaseActivity) this.first;
                MenuItem menuItem = (MenuItem) this.second;
                Context context = (Context) this.third;
                Short status = (Short) this.fourth;
                // The fragment is shown with the menu id as its tag only when flag is set;
                // otherwise the tag is null.
                String tag = this.flag ? menuItem.getMenuId() : null;
                // Logged-out users go to the login screen with from=order and the menu id, and the
                // order fragment is not shown. Logged-in users get the order fragment placed in
                // R.id.container with the tag and status.
                if (!BelritoApplication.instance.loggedIn) {
                    Intent intent = new Intent(context, CommonLoginActivity.class);
                    intent.putExtra("from", "order");
                    intent.putExtra("menuId", menuItem.getMenuId());
                    activity.startActivity(intent);
                } else {
                    BaseFragment fragment = AppHelper.getFragment("order", false, activity, null);
                    activity.showFragment(R.id.container, activity, fragment, tag, status);
                }
            } break;
            case 2: {
                CommonShippingFragment shippingFragment = (CommonShippingFragment) this.first;
                // When flag is true, the address mutation is sent with third as the id, and
                // results go to QueryCallback kind 2. When flag is false, UiTask kind 6 with
                // fourth's params is posted to the UI thread; nothing happens if the fragment has
                // no activity.
                if (this.flag) {
                    CheckoutRequests.runQuery(com.shopify.buy3.Storefront.mutation(new ShippingQuery((String) this.third, (com.shopify.buy3.Storefront.MailingAddressInput) this.second)), new QueryCallback(shippingFragment, 2));
                } else if (shippingFragment.getActivity() != null) {
                    shippingFragment.getActivity().runOnUiThread(new UiTask(shippingFragment, (Object[]) this.fourth, 6));
                }
            } break;
            case 3: {
                AppInitializer appInitializer = (AppInitializer) this.first;
                Object[] retVal = (Object[]) this.second;
                List languageOptions = (List) this.third;
                InitialDataConfigDto initialConfig = (InitialDataConfigDto) this.fourth;
                // Language matching runs only when the fetch succeeded. On every path
                // languageChanged is set, and the menus are then translated and saved.
                if (this.flag) {
                    // retVal[0] must be the list of language codes; it also becomes the app-wide
                    // languageCodes.
                    ArrayList list = (ArrayList) retVal[0];
                    BelritoApplication.instance.languageCodes = list;
                    boolean regional = AppConfig.usesRegionalLanguageCodes();
                    String language = "";
                    if (regional) {
                        // Codes may carry a region suffix; only the part before "-" is compared.
                        for (String code : (ArrayList<String>) list) {
                            // Later matches overwrite earlier ones. Example with device language
                            // "pt" and list ["pt-BR", "en"]: the first code stores "pt" and
                            // continue skips the exact check, then "en" matches nothing, so
                            // language ends as "pt".
                            if (code.contains("-")
                                    && code.split("-")[0].equals(AppHelper.getLocale().getLanguage())) {
                                DbHelper.setLanguage(code.split("-")[0]);
                                language = code.split("-")[0];
                                continue;
                            }
                            if (code.equals(AppHelper.getLocale().getLanguage())) {
                                DbHelper.setLanguage(code);
                                language = code;
                            }
                        }
                    } else {
                        for (String code : (ArrayList<String>) list) {
                            // In non-regional mode a zh-TW device accepts the code "tw", and every
                            // other code must equal the device language. The last match wins: with
                            // locale zh_TW and list ["en", "zh", "tw"], "zh" stores zh and then
                            // "tw" stores tw, so language ends as "tw".
                            if (AppHelper.getLocale().getLanguage().equals("zh")
                                    && AppHelper.getLocale().getCountry().toLowerCase().equals("tw")
                                    && code.equals("tw")) {
                                DbHelper.setLanguage("tw");
                            } else {
                                if (!code.equals(AppHelper.getLocale().getLanguage())) {
                                    continue;
                                }
                                DbHelper.setLanguage(code);
                            }
                            language = code;
                        }
                    }
                    // languageChanged is true only when a match was found and the stored settings
                    // hold a different, non-null language. No match, or no stored language, gives
                    // false.
                    if (!TextUtils.isEmpty(language) && DbHelper.getSettings(io.realm.Realm.getDefaultInstance()).getLanguage() != null
                            && !DbHelper.getSettings(io.realm.Realm.getDefaultInstance()).getLanguage().equals(language)) {
                        DbHelper.setLanguageChanged(Boolean.TRUE);
                    } else {
                        DbHelper.setLanguageChanged(Boolean.FALSE);
                    }
                } else {
                    DbHelper.setLanguageChanged(Boolean.FALSE);
                }
                // Runs after languageChanged has been set on every path, including a failed fetch.
                appInitializer.translateAndSaveMenus(languageOptions, initialConfig);
            } break;
            default: {
                AlertDialog alertDialog = (AlertDialog) this.first;
                Context context = (Context) this.second;
                Object[] objects = (Object[]) this.third;
                Boolean finishCurrent = (Boolean) this.fourth;
                // The dialog is dismissed whether or not the article is opened.
                alertDialog.dismiss();
                if (this.flag) {
                    Intent intent = new Intent(context, BlogArticleDetailActivity.class);
                    // objects[0] must be the article id string.
                    intent.putExtra("articleId", (String) objects[0]);
                    context.startActivity(intent);
                    // finishCurrent is unboxed here, so it must be non-null when context is a
                    // BelritoBaseActivity.
                    if (context instanceof BelritoBaseActivity && finishCurrent) {
                        ((BelritoBaseActivity) context).finish();
                    }
                }
            } break;
        }
    }

    /**
     * kind 4, handled by the default branch. first is the dialog, second the context, and third
     * the args whose element 0 is the article id. fourth says whether to finish the current
     * activity, and flag decides whether the article opens.
     */
    public DeferredTask(AlertDialog alertDialog, boolean flag, Context context, Object[] objects, Boolean finishCurrent) {
        kind = 4;
        this.first = alertDialog;
        this.flag = flag;
        this.second = context;
        this.third = objects;
        this.fourth = finishCurrent;
    }

    /**
     * kind 0: first is the request, second the error, third the bitmap and fourth the callback.
     * flag is the cached flag handed to ImageResponse.
     */
    public DeferredTask(ImageRequest request, Exception exception, boolean cached, Bitmap bmap, ImageRequest.Callback callback) {
        kind = 0;
        this.first = request;
        this.second = exception;
        this.flag = cached;
        this.third = bmap;
        this.fourth = callback;
    }

    /**
     * kind 1: first is the activity that starts or shows the screen, second the menu item, third
     * the context for the login Intent, and fourth the status passed to showFragment.
     */
    public DeferredTask(ThemeBaseActivity activity, boolean useMenuIdAsTag, MenuItem menuItem, Context context, Short status) {
        kind = 1;
        this.first = activity;
        this.flag = useMenuIdAsTag;
        this.second = menuItem;
        this.third = context;
        this.fourth = status;
    }

    /**
     * kind 2: when success is true, the address input in second and the id in third go into the
     * mutation. Otherwise fourth holds the params for the UI task.
     */
    public DeferredTask(CommonShippingFragment shippingFragment, boolean success, com.shopify.buy3.Storefront.MailingAddressInput result, String id, Object[] params) {
        kind = 2;
        this.first = shippingFragment;
        this.flag = success;
        this.second = result;
        this.third = id;
        this.fourth = params;
    }

    /**
     * kind 3: result tells run whether retVal holds fetched codes. third and fourth are passed
     * unchanged to translateAndSaveMenus.
     */
    public DeferredTask(AppInitializer appInitializer, boolean result, Object[] retVal, List languageOptions, InitialDataConfigDto initialConfig) {
        kind = 3;
        this.first = appInitializer;
        this.flag = result;
        this.second = retVal;
        this.third = languageOptions;
        this.fourth = initialConfig;
    }
}
