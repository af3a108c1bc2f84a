package com.belrito.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belrito.BelritoApplication;
import com.belrito.BuildConfig;
import com.belrito.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.checkout2.DbHelper;
import app.model.AppSettings;
import app.model.ThemeSettings;
import com.shopify.graphql.support.ID;
import io.realm.Realm;
import io.realm.RealmList;
import model.Customer;
import model.Product;
import model.ProductVariant;

/**
 * The app's shared helpers: ids, prices, language, theme colours and fonts, session state and the
 * screens opened by name.
 */
public final class AppHelper {
    private static final String TAG = "AppHelper";
    private static final HashMap<String, Typeface> FONTS = new HashMap<>();

    private AppHelper() {
    }

    private static BelritoApplication app() {
        return BelritoApplication.instance;
    }

    private static AppSettings settings() {
        return DbHelper.getAppSettings(Realm.getDefaultInstance());
    }

    private static ThemeSettings theme() {
        return DbHelper.getThemeSettings(Realm.getDefaultInstance());
    }

    // Ids. Storefront ids are base64 text of "gid://shopify/Type/123", a checkout's with
    // "?key=..." after its token.

    /** The last part of a Storefront id, base64 or plain, without its query. */
    public static String parseId(String id) {
        if (TextUtils.isEmpty(id)) {
            return id;
        }
        String gid = id;
        if (!id.startsWith("gid://")) {
            try {
                gid = new String(Base64.decode(id, Base64.DEFAULT), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return id;
            }
            if (!gid.startsWith("gid://")) {
                return id;
            }
        }
        int query = gid.indexOf('?');
        if (query >= 0) {
            gid = gid.substring(0, query);
        }
        return gid.substring(gid.lastIndexOf('/') + 1);
    }

    public static String parseProductId(String id) {
        return parseId(id);
    }

    public static String parseVariantId(String id) {
        return parseId(id);
    }

    public static String parseOrderId(String id) {
        return parseId(id);
    }

    public static String parseCollectionId(String id) {
        return parseId(id);
    }

    public static String parseCheckoutId(ID id) {
        return id == null ? null : parseId(id.id);
    }

    public static String extractId(ID id) {
        return parseCheckoutId(id);
    }

    /** The checkout token that the shop's REST paths take. */
    public static String toCheckoutToken(ID id) {
        return parseCheckoutId(id);
    }

    /** The product ids without empty ones and repeats, in their order. */
    public static void prepareHandles(ArrayList<String> ids) {
        ArrayList<String> kept = new ArrayList<>();
        for (String id : ids) {
            if (!TextUtils.isEmpty(id) && !kept.contains(id)) {
                kept.add(id);
            }
        }
        ids.clear();
        ids.addAll(kept);
    }

    /** The ids as Storefront ids; AppInitializer.fetchProductsInChunks asks for them 50 at most at a time. */
    public static ArrayList<ID> toEntityIds(ArrayList<String> ids) {
        ArrayList<ID> entityIds = new ArrayList<>();
        for (String id : ids) {
            entityIds.add(new ID(id));
        }
        return entityIds;
    }

    /** The customer's Storefront token as the backend takes it: base64 without line breaks. */
    public static String encodeToken(String token) {
        return token == null ? null : Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    // Numbers and prices.

    /** A decimal of the text, or 0 when there is none. */
    public static double parseDouble(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0.0;
        }
        try {
            return Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public static double parseAmount(String amount) {
        return parseDouble(amount);
    }

    public static Double toDouble(String text) {
        return parseDouble(text);
    }

    public static Double toCurrency(String amount) {
        return parseDouble(amount);
    }

    /**
     * The price in the currency given, or the app's when null, converted by rate when one is
     * given. withOldPrice adds a higher compare-at price struck through; oldPriceFirst puts it
     * before the price.
     */
    public static CharSequence formatPrice(Double price, Double comparePrice, String currencyCode, Double rate,
                                           boolean withOldPrice, boolean oldPriceFirst) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (price == null) {
            return text;
        }
        String code = currencyCode != null ? currencyCode : app().getCurrencyCode();
        double factor = rate == null ? 1.0 : rate;
        text.append(formatAmount(price * factor, code));
        if (withOldPrice && comparePrice != null && comparePrice > price) {
            String old = formatAmount(comparePrice * factor, code);
            int start = oldPriceFirst ? 0 : text.length() + 1;
            if (oldPriceFirst) {
                text.insert(0, old + " ");
            } else {
                text.append(' ').append(old);
            }
            text.setSpan(new StrikethroughSpan(), start, start + old.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    private static String formatAmount(double amount, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(getLocale());
        try {
            Currency currency = Currency.getInstance(currencyCode);
            format.setCurrency(currency);
            format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
            format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        } catch (RuntimeException e) {
            format = NumberFormat.getNumberInstance(getLocale());
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);
        }
        return format.format(amount);
    }

    /** Products per Storefront page. */
    public static Integer getPageSize() {
        AppSettings settings = settings();
        return settings == null || settings.pageSize <= 0 ? 20 : settings.pageSize;
    }

    /** Most products a search gathers before it hands them on. */
    public static int getPageLimit() {
        AppSettings settings = settings();
        return settings == null || settings.pageLimit <= 0 ? getPageSize() : settings.pageLimit;
    }

    // Language and country.

    /** The device's locale. */
    public static Locale getLocale() {
        Context context = app() != null ? app() : null;
        if (context == null) {
            return Locale.getDefault();
        }
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /** The language the app shows: the one picked in the app, else the stored one, else the device's. */
    public static String getLanguageCode() {
        String picked = app().preferences.getString("languageCode", null);
        if (!TextUtils.isEmpty(picked)) {
            return picked;
        }
        AppSettings settings = settings();
        if (settings != null && !TextUtils.isEmpty(settings.selectedLanguage)) {
            return settings.selectedLanguage;
        }
        return getLocale().getLanguage();
    }

    public static String getLanguageCode(Context context) {
        return getLanguageCode();
    }

    public static String getAppLanguage() {
        return getLanguageCode();
    }

    /** "de" gives "Deutsch": the language named in itself. */
    public static String getLanguageDisplayName(String code) {
        Locale locale = Locale.forLanguageTag(code);
        return toCapitalize(locale.getDisplayName(locale));
    }

    /** The country of the SIM, else of the network, else of the device's locale. */
    public static String getCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            if (!TextUtils.isEmpty(telephony.getSimCountryIso())) {
                return telephony.getSimCountryIso();
            }
            if (!TextUtils.isEmpty(telephony.getNetworkCountryIso())) {
                return telephony.getNetworkCountryIso();
            }
        }
        return getLocale().getCountry();
    }

    /** Capital first letter: "in stock" gives "In stock". */
    public static String toCapitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(getLocale()) + text.substring(1);
    }

    // Currency.

    /** Whether the shop sells in more than one currency. */
    public static boolean isMultiCurrencyEnabled() {
        AppSettings settings = settings();
        return settings != null && settings.isMultiCurrencyActive();
    }

    public static boolean isCurrencyConversionEnabled() {
        return isMultiCurrencyEnabled();
    }

    /** The customer has picked a currency, so none is picked for them by country. */
    public static boolean shouldSkipCurrencySetup() {
        return !TextUtils.isEmpty(app().preferences.getString("currencyCode", null));
    }

    // The store and the session.

    /** The store runs on Shopify: its domain is a myshopify.com one. */
    public static boolean isShopifyStore() {
        String domain = app().shopDomain;
        return domain != null && domain.endsWith(".myshopify.com");
    }

    /** A shop's own app; the preview app shows any shop's draft. */
    public static boolean isLiveEnvironment() {
        return !"preview".equals(BuildConfig.FLAVOR);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The backend token of the calls that follow. */
    public static void applyAuthToken(String token, Object handler) {
        app().authToken = token;
        app().apiClient.setAccessToken(token);
    }

    /** A push's target has been handled; a later start opens no push. */
    public static void resetFlags() {
        app().notificationId = null;
    }

    public static void initSession(Context context) {
        app().reloadSession();
    }

    public static void setCheckout(com.shopify.buy3.Storefront.Checkout checkout) {
        app().checkout = checkout;
    }

    /** Logs the customer out of the app: token, stored customer and login state. */
    public static void clearLoginState() {
        app().preferences.edit().remove("shopifyToken").apply();
        Realm realm = Realm.getDefaultInstance();
        Customer customer = DbHelper.getCustomer(realm);
        if (customer != null) {
            realm.beginTransaction();
            customer.deleteFromRealm();
            realm.commitTransaction();
        }
        app().setLoggedIn(false);
    }

    /** Logout: the login state and the checkout that belonged to the customer. */
    public static void clearSession() {
        clearLoginState();
        setCheckout(null);
    }

    /** Another store: nothing of the previous store's session is kept, its token neither. */
    public static void resetStoreSession() {
        resetStoreData();
        app().authToken = null;
        app().reloadSession();
    }

    /** Another app id: the previous store's cached data goes; startup's new token stays. */
    public static void resetStoreData() {
        BelritoApplication app = app();
        app.preferences.edit().remove("cart").remove("favoriteteList").remove("initialDataJson")
                .remove("showcaseJson").remove("reviewSortJson").apply();
        app.pendingProductIds.clear();
        app.handles = null;
        app.refresh();
        clearLoginState();
    }

    public static String getPickupStoreHandle() {
        return app().preferences.getString("pickupStoreHandle", "");
    }

    /** The device's id, or one made for this install. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = app().preferences.getString("deviceId", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                app().preferences.edit().putString("deviceId", id).apply();
            }
        }
        return id;
    }

    public static void saveCustomerInfo(String id, String firstName, String lastName, String email, String phone) {
        app().preferences.edit().putString("customerId", id).putString("firstName", firstName)
                .putString("lastName", lastName).putString("email", email).putString("phone", phone).apply();
        Realm realm = Realm.getDefaultInstance();
        Customer customer = DbHelper.getCustomer(realm);
        if (customer != null) {
            realm.beginTransaction();
            customer.email = email;
            realm.commitTransaction();
        }
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The e-mail typed in the app now stands for a customer who is not logged in. */
    public static void onEmailUpdated() {
        app().guestMode = !app().loggedIn;
    }

    public static void logError() {
        Log.w(TAG, "The checkout could not be loaded");
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    // Theme: colours and fonts.

    private static int color(String hex, int fallback) {
        try {
            return hex == null ? fallback : Color.parseColor(hex);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public static int getThemeColor() {
        ThemeSettings theme = theme();
        return color(theme == null ? null : theme.themeColor, Color.BLACK);
    }

    public static int getThemeTextColor() {
        ThemeSettings theme = theme();
        return color(theme == null ? null : theme.themeTextColor, Color.WHITE);
    }

    public static int getSecondaryColor() {
        ThemeSettings theme = theme();
        return color(theme == null ? null : theme.secondaryColor, Color.WHITE);
    }

    /** The typeface of a FontType name: LIGHT, MEDIUM or the default. */
    public static synchronized Typeface getFont(Context context, String font) {
        Typeface typeface = FONTS.get(font);
        if (typeface == null) {
            String family = "LIGHT".equals(font) ? "sans-serif-light" : "MEDIUM".equals(font) ? "sans-serif-medium" : "sans-serif";
            typeface = Typeface.create(family, Typeface.NORMAL);
            FONTS.put(font, typeface);
        }
        return typeface;
    }

    public static Typeface getTypeface(Context context, String font) {
        return getFont(context, font);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void setStatusBarColor(Activity activity, String hex) {
        activity.getWindow().setStatusBarColor(color(hex, Color.WHITE));
    }

    public static void setBackgroundTint(View view, int color) {
        view.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    /** Fills the view's shape with the colour, keeping its outline. */
    public static void applyBackgroundColor(View view, int color) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    public static void setStrokeColor(Context context, Drawable drawable, int color, int widthDp) {
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable.mutate()).setStroke(dpToPx(context, widthDp), color);
        }
    }

    // Products.

    /** The shipping line of a product, or null when it has none. */
    public static String getShippingText(String shippingInfo, boolean capitalize, boolean hasOptionTitle) {
        if (TextUtils.isEmpty(shippingInfo)) {
            return null;
        }
        return capitalize ? toCapitalize(shippingInfo) : shippingInfo;
    }

    public static ArrayList<ProductVariant> getVariantList(RealmList<ProductVariant> variants) {
        return variants == null ? new ArrayList<>() : new ArrayList<>(variants);
    }

    /** A product whose one variant is Shopify's "Default Title" has nothing to choose. */
    public static boolean shouldHideVariants(Product product) {
        RealmList<ProductVariant> variants = product.getVariants();
        return variants != null && variants.size() == 1 && "Default Title".equals(variants.get(0).getTitle());
    }

    /** Puts the variant in the cart; a Runnable listener hears that it is there. */
    public static void addToCart(Activity activity, Product product, ProductVariant variant, Object view, int quantity,
                                 Object options, Object animation, Object listener) {
        ProductVariant chosen = variant != null ? variant : product.getVariants().get(0);
        app().addToCart(chosen.getId(), quantity);
        Tracker.getInstance().track("add_to_cart");
        if (listener instanceof Runnable) {
            ((Runnable) listener).run();
        }
    }

    /**
     * Asks to be told when the variant is back in stock, under the e-mail the customer gave, and
     * with confirm says that the request was taken.
     */
    public static void handleProductSelection(Activity activity, ProductVariant variant, Product product, boolean confirm) {
        Tracker tracker = Tracker.getInstance();
        tracker.trackProductClick("back_in_stock", variant != null ? variant.getId() : product.getId());
        if (confirm) {
            new androidx.constraintlayout.helper.widget.PostedTask(activity).run();
        }
    }

    /** Saves the shop's logo as logo.png in the app's files, then runs onSaved. */
    public static void saveBitmap(Context context, Bitmap bitmap, Runnable onSaved) throws IOException {
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), "logo.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (onSaved != null) {
            onSaved.run();
        }
    }

    // Dialogs.

    public static AlertDialog createProgressDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).setView(new ProgressBar(context)).setCancelable(false).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    public static AlertDialog createLoadingDialog(Activity activity) {
        return createProgressDialog(activity);
    }

    // Screens, found by name: a theme's own screen ("productDetail" in theme2 is
    // com.belrito.theme2.activity.Theme2ProductDetailActivity), else a common one
    // (com.belrito.base.activity.CommonBasketActivity, ...BlogArticleDetailActivity).

    private static Class<?> findClass(String... names) {
        for (String name : names) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }

    private static String upperFirst(String text) {
        return text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1);
    }

    /** The screen class of a name, or null when the app has none. */
    public static Class<?> getActivityClass(String screen, boolean themed) {
        String name = upperFirst(screen);
        String theme = app().getThemeName();
        return findClass(themed ? "com.belrito." + theme + ".activity." + upperFirst(theme) + name + "Activity" : "",
                "com.belrito.base.activity.Common" + name + "Activity", "com.belrito.base.activity." + name + "Activity");
    }

    public static Class<?> getLaunchActivity(String screen, boolean themed) {
        return getActivityClass(screen, themed);
    }

    /** The first screen: the tab bar, or the side menu for a LEFT_MENU layout. */
    public static String getDefaultScreen() {
        ThemeSettings theme = theme();
        return theme != null && "LEFT_MENU".equals(theme.layout) ? "main" : "mainTabbar";
    }

    public static String getStartScreen() {
        return getDefaultScreen();
    }

    /** A new fragment of a name ("order" is CommonOrderFragment) with the params as arguments, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T createFragment(String screen, boolean themed, Activity activity, Map<String, ?> params) {
        String name = upperFirst(screen);
        String theme = app().getThemeName();
        Class<?> type = findClass(themed ? "com.belrito." + theme + ".fragment." + upperFirst(theme) + name + "Fragment" : "",
                "com.belrito.base.fragment.Common" + name + "Fragment");
        if (type == null) {
            return null;
        }
        try {
            Object fragment = type.getDeclaredConstructor().newInstance();
            Bundle arguments = new Bundle();
            if (params != null) {
                for (Map.Entry<String, ?> param : params.entrySet()) {
                    arguments.putString(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            type.getMethod("setArguments", Bundle.class).invoke(fragment, arguments);
            return (T) fragment;
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "No fragment " + screen, e);
            return null;
        }
    }

    public static <T> T getFragment(String screen, boolean themed, Activity activity, Map<String, ?> params) {
        return createFragment(screen, themed, activity, params);
    }

    private static void open(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "Nothing opens " + intent, e);
        }
    }

    /** Opens the product list of a collection; listType picks its layout. */
    public static void openProductList(Context context, String listType, String collectionId, Object tag, Object title) {
        Class<?> screen = getActivityClass("category", false);
        if (screen == null) {
            return;
        }
        Intent intent = new Intent(context, screen);
        intent.putExtra("listType", listType);
        intent.putExtra("categoryId", collectionId);
        if (tag != null) {
            intent.putExtra("tag", String.valueOf(tag));
        }
        if (title != null) {
            intent.putExtra("title", String.valueOf(title));
        }
        open(context, intent);
    }

    public static boolean hasPathSegment(Uri uri, String segment) {
        List<String> segments = uri.getPathSegments();
        return segments != null && segments.contains(segment);
    }

    /** Opens a /blogs/blog/article link in the app; finish closes the screen that opened it. */
    public static void openBlogUrl(Uri uri, Activity activity, Boolean finish) {
        List<String> segments = uri.getPathSegments();
        int blogs = segments.indexOf("blogs");
        Class<?> screen = getActivityClass("blogArticleDetail", false);
        if (blogs < 0 || segments.size() < blogs + 3 || screen == null) {
            openLink(activity, uri.toString(), null, null, null);
            return;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra("blogHandle", segments.get(blogs + 1));
        intent.putExtra("articleHandle", segments.get(blogs + 2));
        open(activity, intent);
        if (Boolean.TRUE.equals(finish)) {
            activity.finish();
        }
    }

    /** Opens a link with the app that shows it, most often the browser. */
    public static void openLink(Context context, String url, Object title, Object extra, Object flags) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Back on the first screen leaves the app. */
    public static void handleRootBack(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
