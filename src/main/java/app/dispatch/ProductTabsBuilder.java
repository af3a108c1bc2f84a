package app.dispatch;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.base.util.AppHelper;

import java.util.ArrayList;

import app.checkout.AppInitializer;
import app.checkout2.DbHelper;
import com.facebook.applinks.AppLinkData;
import app.model.AppSettings;
import app.util.MultiTaskRunnable;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.ThemeConfigDTO;
import model.Page;
import model.Product;

/**
 * The product detail's tabs: the description, then one tab for each "__tab:NAME" tag whose shop
 * page is stored under that handle. A row of titles goes into the container above the web view,
 * which shows the chosen tab.
 * Made by startup, it is the handler of the deferred app link instead: the link, or none, goes with
 * the initial data to MultiTaskRunnable on the main thread, which opens the link once or goes on to
 * the menus.
 */
public final class ProductTabsBuilder implements AppLinkData.CompletionHandler {
    public final Activity activity;
    public final Product product;
    public final WebView webView;
    public final ViewGroup container;
    public final ArrayList<String> titles = new ArrayList<>();
    public final ArrayList<String> contents = new ArrayList<>();
    public final AppInitializer initializer;
    public final InitialDataConfigDto initialData;
    public final ThemeConfigDTO themeConfig;
    public final AppSettings appSettings;

    public ProductTabsBuilder(Activity activity, Product product, WebView webView, ViewGroup container) {
        this.activity = activity;
        this.product = product;
        this.webView = webView;
        this.container = container;
        this.initializer = null;
        this.initialData = null;
        this.themeConfig = null;
        this.appSettings = null;
    }

    public ProductTabsBuilder(AppInitializer initializer, InitialDataConfigDto initialData, ThemeConfigDTO themeConfig, AppSettings appSettings) {
        this.activity = null;
        this.product = null;
        this.webView = null;
        this.container = null;
        this.initializer = initializer;
        this.initialData = initialData;
        this.themeConfig = themeConfig;
        this.appSettings = appSettings;
    }

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(initializer, appLinkData, initialData, themeConfig, appSettings));
    }

    /** Builds the tabs; withFirst shows the first one's content at once. */
    public void build(boolean withFirst) {
        titles.clear();
        contents.clear();
        if (!TextUtils.isEmpty(product.description)) {
            titles.add(activity.getString(com.belrito.R.string.product_detail_tab_description));
            contents.add(product.description);
        }
        for (String tag : product.getTags()) {
            if (tag.contains("__tab") && tag.contains(":")) {
                Page page = DbHelper.getCachedTab(tag.split(":")[1]);
                if (page != null) {
                    titles.add(page.getTitle());
                    contents.add(page.getDescription());
                }
            }
        }
        container.removeAllViews();
        LinearLayout row = new LinearLayout(activity);
        for (int i = 0; i < titles.size(); i++) {
            TextView title = new TextView(activity);
            int padding = AppHelper.dpToPx(activity, 8);
            title.setPadding(padding, padding, padding, padding);
            title.setText(titles.get(i));
            int index = i;
            title.setOnClickListener(v -> show(row, index));
            row.addView(title);
        }
        container.addView(row);
        container.addView(webView);
        if (withFirst && !titles.isEmpty()) {
            show(row, 0);
        }
    }

    /** Shows a tab's content and marks its title. */
    public void show(LinearLayout row, int index) {
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
        webView.loadDataWithBaseURL(null, contents.get(index), "text/html", "UTF-8", null);
    }
}
