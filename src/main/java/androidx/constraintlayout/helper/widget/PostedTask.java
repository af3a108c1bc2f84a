/*
 * Bundles many small deferred jobs into one Runnable so that each can be posted to a handler or
 * executor. Each constructor stores its argument in target and fixes an integer kind. run switches
 * on kind and calls the matching private method, which casts target back to the type that
 * constructor took. Several jobs reach into library classes through runLibraryTask, which calls a
 * private method or runs a private Runnable field by name. The rest drive app screens and dialogs,
 * post a menu reset over EventBus, trim the Facebook SDK disk cache, or post an app indexing
 * session request to the Graph API.
 */
package androidx.constraintlayout.helper.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.core.widget.ContentLoadingProgressBar;

import events.MenuResetEvent;

import app.handlers.ImageLoader;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils;
import com.facebook.appevents.internal.AppEventUtility;
import com.facebook.appevents.suggestedevents.SuggestedEventViewHierarchy;
import com.facebook.appevents.suggestedevents.ViewObserver;
import com.facebook.appevents.suggestedevents.ViewOnClickListener;
import com.facebook.internal.AttributionIdentifiers;
import com.facebook.internal.FileLruCache;
import com.facebook.internal.Logger;
import com.facebook.internal.Utility;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.BaseProductDetailActivity;
import com.belrito.base.activity.CommonForgotPasswordActivity;
import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.base.activity.DetailTabDescriptionActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.fragment.CommonEditProfileFragment;
import com.belrito.base.fragment.CommonProfileFragment;
import com.belrito.base.fragment.QuickAddToCartBottomSheetFragment;
import com.belrito.base.fragment.loyalty.SmileIOFragment;
import com.belrito.base.util.AppHelper;
import com.belrito.base.util.BelritoAlertDialogBuilder;
import com.belrito.theme2.activity.Theme2MainActivity;
import com.belrito.theme2.activity.Theme2ShowPhotoActivity.PhotoTapListener;

import app.checkout2.AlertDialogHelper;
import app.checkout2.CheckoutWebViewClient;
import app.checkout2.DbHelper;
import app.checkout2.DelayedDismissClickListener;
import app.checkout2.ProgressDialogHolder;

import io.realm.RealmObject;
import io.realm.Realm;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;

import l9.MenuAdapter;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belrito.R;

import app.dispatch.ErrorDialogHolder;

import w8.CheckoutCallback;
import w8.CheckoutPageLoader.CheckoutWebViewHolder;
import w8.QuickAddHolder;
import w8.ViewHolderBinding;

import model.MenuItem;

/**
 * Runnable that carries one of several posted tasks; {@link #kind} selects which one runs on {@link #target}.
 */
public final class PostedTask implements Runnable {
    /**
     * Selects the job in run. The constructors write the distinct values 0 to 27, one each, so
     * every value set here has its own branch or reaches the default branch.
     */
    public final int kind;
    /**
     * The object the job acts on, kept only as Object. Each job method casts it back to the type
     * its constructor accepted, so kind and target must always come from the same constructor.
     */
    public final Object target;

    /**
     * Overloads resolve by the argument's static type. An activity passed as a plain Activity
     * therefore lands here as the back-in-stock dialog job, even when its runtime class has its
     * own overload below.
     */
    public PostedTask(Activity target) {
        this.kind = 23;
        this.target = target;
    }

    public PostedTask(Carousel target) {
        this.kind = 0;
        this.target = target;
    }

    public PostedTask(ContentLoadingProgressBar target) {
        this.kind = 1;
        this.target = target;
    }

    public PostedTask(ImageLoader target) {
        this.kind = 4;
        this.target = target;
    }

    public PostedTask(FileLruCache target) {
        this.kind = 5;
        this.target = target;
    }

    public PostedTask(DrmSession target) {
        this.kind = 7;
        this.target = target;
    }

    /**
     * ExoPlayer's ProgressiveMediaPeriod, a class private to its package.
     */
    public PostedTask(MediaPeriod target) {
        this.kind = 8;
        this.target = target;
    }

    public PostedTask(PlayerControlView target) {
        this.kind = 9;
        this.target = target;
    }

    public PostedTask(SphericalGLSurfaceView target) {
        this.kind = 10;
        this.target = target;
    }

    /**
     * ExoPlayer's StreamVolumeManager, a class private to its package, so any object matches here.
     */
    public PostedTask(Object target) {
        this.kind = 6;
        this.target = target;
    }

    public PostedTask(BaseProductDetailActivity target) {
        this.kind = 11;
        this.target = target;
    }

    public PostedTask(CommonForgotPasswordActivity target) {
        this.kind = 13;
        this.target = target;
    }

    public PostedTask(CustomizeProductDetailActivity target) {
        this.kind = 14;
        this.target = target;
    }

    public PostedTask(DetailTabDescriptionActivity target) {
        this.kind = 15;
        this.target = target;
    }

    public PostedTask(CommonEditProfileFragment target) {
        this.kind = 16;
        this.target = target;
    }

    public PostedTask(CommonProfileFragment target) {
        this.kind = 18;
        this.target = target;
    }

    public PostedTask(SmileIOFragment.SmileIOHolder target) {
        this.kind = 21;
        this.target = target;
    }

    public PostedTask(Theme2MainActivity target) {
        this.kind = 26;
        this.target = target;
    }

    public PostedTask(PhotoTapListener target) {
        this.kind = 27;
        this.target = target;
    }

    public PostedTask(ProgressDialogHolder target) {
        this.kind = 24;
        this.target = target;
    }

    public PostedTask(AlertDialogHelper target) {
        this.kind = 22;
        this.target = target;
    }

    public PostedTask(CheckoutWebViewClient target) {
        this.kind = 25;
        this.target = target;
    }

    /**
     * The string is used as the application id in the request path that checkAppIndexingSession
     * builds.
     */
    public PostedTask(String target) {
        this.kind = 2;
        this.target = target;
    }

    public PostedTask(ErrorDialogHolder target) {
        this.kind = 12;
        this.target = target;
    }

    public PostedTask(ViewHolderBinding target) {
        this.kind = 17;
        this.target = target;
    }

    public PostedTask(CheckoutWebViewHolder target) {
        this.kind = 19;
        this.target = target;
    }

    public PostedTask(QuickAddHolder target) {
        this.kind = 20;
        this.target = target;
    }

    /**
     * The observer's weak activity reference is read later, when the job runs, so the activity may
     * be gone by then.
     */
    public PostedTask(ViewObserver target) {
        this.kind = 3;
        this.target = target;
    }

    /**
     * Runs a library's own task that its public API does not reach: the target's private method of
     * that name, or else its private Runnable field of that name.
     */
    private static void runLibraryTask(Object target, String name) {
        // getDeclaredMethod and getDeclaredField see only members declared on the target's own
        // class, not inherited ones. The method is tried first, and only NoSuchMethodException
        // leads to the field lookup, so a name that matches both is run as a method.
        try {
            try {
                Method method = target.getClass().getDeclaredMethod(name);
                method.setAccessible(true);
                method.invoke(target);
            } catch (NoSuchMethodException e) {
                // If the field is also missing, NoSuchFieldException reaches the outer catch. A
                // field whose value is null or not a Runnable fails with an unchecked exception
                // that is not wrapped.
                Field field = target.getClass().getDeclaredField(name);
                field.setAccessible(true);
                ((Runnable) field.get(target)).run();
            }
        } catch (ReflectiveOperationException e) {
            // Wraps each reflective failure in an unchecked exception so that run keeps the
            // Runnable signature. This includes an exception thrown by the invoked method itself,
            // which arrives as InvocationTargetException.
            throw new IllegalStateException(e);
        }
    }

    private final void updateCarousel() {
        // Runs the Carousel's private item update by its declared name.
        runLibraryTask((Carousel) this.target, "lambda$updateItems$0");
    }

    private final void updateProgressBar() {
        // Runs the Runnable held in the progress bar's private mDelayedHide field, which hides the
        // bar.
        runLibraryTask((ContentLoadingProgressBar) this.target, "mDelayedHide");
    }

    private final void checkAppIndexingSession() {
        String appId = (String) this.target;
        // When the crash shield has flagged CodelessManager, the job returns at once. It sends no
        // request and leaves every session flag unchanged.
        if (CrashShieldHandler.isObjectCrashing(CodelessManager.class)) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            AttributionIdentifiers identifiers = AttributionIdentifiers.Companion.getAttributionIdentifiers(FacebookSdk.getApplicationContext());
            // extinfo is a positional array: device model, advertiser id, a constant "0", "1" on
            // an emulator or else "0", then language and country. A missing value is stored as an
            // empty string, so later positions never shift.
            JSONArray extInfo = new JSONArray();
            String model = Build.MODEL;
            if (model == null) {
                model = "";
            }
            extInfo.put(model);
            // Falls back to an empty string when there are no attribution identifiers or they
            // carry no advertiser id.
            extInfo.put((identifiers == null ? null : identifiers.getAndroidAdvertiserId()) != null ? identifiers.getAndroidAdvertiserId() : "");
            extInfo.put("0");
            extInfo.put(AppEventUtility.isEmulator() ? "1" : "0");
            Locale locale = Utility.getCurrentLocale();
            if (locale == null) {
                locale = Locale.getDefault();
            }
            // An English US locale yields "en_US". A locale with no country yields "en_", because
            // getCountry returns an empty string.
            extInfo.put(locale.getLanguage() + '_' + locale.getCountry());
            String extInfoString = extInfo.toString();
            bundle.putString("device_session_id", CodelessManager.getCurrentDeviceSessionID());
            bundle.putString("extinfo", extInfoString);
            // Arrays.copyOf only builds the one-element varargs array. With the id "123", the path
            // becomes "123/app_indexing_session". Locale.US keeps the formatting independent of
            // the device locale.
            String format = String.format(Locale.US, "%s/app_indexing_session", Arrays.copyOf(new Object[]{appId}, 1));
            // executeAndWait blocks the calling thread until the response arrives. A response
            // without a JSON body leaves response null, which counts as disabled below.
            JSONObject response = GraphRequest.Companion.newPostRequestWithBundle(null, format, bundle, null).executeAndWait().jsonObject;
            AtomicBoolean appIndexingEnabled = CodelessManager.isAppIndexingEnabled;
            boolean enabled = false;
            if (response != null && response.optBoolean("is_app_indexing_enabled", false)) {
                enabled = true;
            }
            appIndexingEnabled.set(enabled);
            // When indexing is disabled, the device session id is dropped. When it is enabled, the
            // view indexer is scheduled, but only if one already exists.
            if (!appIndexingEnabled.get()) {
                CodelessManager.deviceSessionID = null;
            } else {
                ViewIndexer session = CodelessManager.viewIndexer;
                if (session != null) {
                    session.schedule();
                }
            }
            // The checking flag is reset only on the normal path. Any throwable skips this line
            // and goes to the crash shield instead.
            CodelessManager.isCheckingSession = false;
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, CodelessManager.class);
        }
    }

    private final void recordViewTexts() {
        ViewObserver observer = (ViewObserver) this.target;
        // Same early exit as the session check, keyed on ViewObserver.
        if (CrashShieldHandler.isObjectCrashing(ViewObserver.class)) {
            return;
        }
        try {
            try {
                // activityWeakReference is read twice. Both results are null-checked because either may be
                // gone.
                View view = AppEventUtility.getRootView(observer.activityWeakReference.get());
                Activity activity = observer.activityWeakReference.get();
                if (view != null && activity != null) {
                    // Walks every clickable view under the root and skips views flagged as
                    // sensitive user data. A listener is attached only when the view's recursive
                    // text is 1 to 300 characters long. A button reading "Buy" (3 characters) gets
                    // one, while an empty label or a 301-character text block does not.
                    for (View child : SuggestedEventViewHierarchy.getAllClickableViews(view)) {
                        if (!SensitiveUserDataUtils.isSensitiveUserData(child)) {
                            String text = SuggestedEventViewHierarchy.getTextOfViewRecursively(child);
                            if ((text.length() > 0) && text.length() <= 300) {
                                ViewOnClickListener.Companion.attachListener(child, view, activity.getLocalClassName());
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, ViewObserver.class);
        }
    }

    private final void runImageLoader() {
        ImageLoader.runPending((ImageLoader) this.target);
    }

    private final void trimDiskCache() {
        FileLruCache diskCache = (FileLruCache) this.target;
        // Clears isTrimPending under the cache lock before any file work starts, so the flag no
        // longer reports a pending trim once this trim is under way.
        Lock lock = diskCache.lock;
        lock.lock();
        try {
            diskCache.isTrimPending = false;
        } finally {
            lock.unlock();
        }
        try {
            Logger.Companion.log(LoggingBehavior.CACHE, "v", "trim started");
            // A raw PriorityQueue orders by natural ordering, so ModifiedFile must be comparable.
            // Its head is removed first in the loop below.
            PriorityQueue priorityQueue = new PriorityQueue();
            // Buffer files are filtered out, so they count toward neither total. listFiles returns
            // null when the directory is missing or unreadable, which leaves both totals at zero
            // and nothing to remove.
            File[] listFiles = diskCache.directory.listFiles(FileLruCache.BufferFile.filterExcludeBufferFiles);
            long totalSize = 0;
            long fileCount = 0;
            if (listFiles != null) {
                for (File file : listFiles) {
                    FileLruCache.ModifiedFile entry = new FileLruCache.ModifiedFile(file);
                    priorityQueue.add(entry);
                    Logger.Companion.log(LoggingBehavior.CACHE, "v", "  trim considering time=" + entry.modified + " name=" + entry.file.getName());
                    totalSize += file.length();
                    fileCount++;
                }
            }
            // Drop entries in queue order until the cache holds at most 1 MiB and 1024 files.
            while (true) {
                // The cache must stay within both limits. For example, 1,200 files totalling 900
                // KiB break only the count limit, so 176 head entries are removed until 1,024
                // remain.
                if (totalSize <= 1048576 && fileCount <= 1024) {
                    return;
                }
                // The totals count only queued files. While file lengths do not change during the
                // trim, an empty queue means both totals are zero and the loop has already
                // returned.
                File removed = ((FileLruCache.ModifiedFile) priorityQueue.remove()).file;
                Logger.Companion.log(LoggingBehavior.CACHE, "v", "  trim removing " + removed.getName());
                // The length is read before delete, because a file that no longer exists reports a
                // length of 0.
                totalSize -= removed.length();
                fileCount--;
                removed.delete();
            }
        } finally {
            // The finally block runs on every exit, including the early return inside the loop,
            // and wakes all threads waiting on the cache's condition.
            Lock signalLock = diskCache.lock;
            signalLock.lock();
            try {
                diskCache.condition.signalAll();
            } finally {
                signalLock.unlock();
            }
        }
    }

    private final void updatePlayer() {
        // Any object whose class declares this method, or a Runnable field with this name, works
        // as a target here.
        runLibraryTask(this.target, "updateVolumeAndNotifyIfChanged");
    }

    private final void updateDrmSession() {
        ((DrmSession) this.target).release(null);
    }

    private final void continueLoading() {
        // Tells the period's callback to continue loading unless the period was released.
        runLibraryTask((MediaPeriod) this.target, "onContinueLoadingRequestedRunnable");
    }

    private final void updatePlayerControls() {
        ((PlayerControlView) this.target).hide();
    }

    private final void releaseSphericalSurface() {
        // Hands the surface to the listeners while it is still valid, then releases it and its
        // texture.
        runLibraryTask((SphericalGLSurfaceView) this.target, "lambda$onDetachedFromWindow$0");
    }

    /**
     * Closing through onBackPressed means any back handling that the activity overrides still
     * runs.
     */
    private final void closeProductDetail() {
        ((BaseProductDetailActivity) this.target).onBackPressed();
    }

    private final void showErrorDialog() {
        ErrorDialogHolder errorDialogHolder = (ErrorDialogHolder) this.target;
        // Builds a new helper for the holder's activity each time the job runs and shows a generic
        // error message with an upper-cased OK label.
        new AlertDialogHelper(errorDialogHolder.activity).showAlert(errorDialogHolder.activity.getString(R.string.ann_error_has_occured), errorDialogHolder.activity.getString(R.string.button_title_ok).toUpperCase(), null, false);
    }

    private final void closeForgotPassword() {
        ((CommonForgotPasswordActivity) this.target).onBackPressed();
    }

    private final void closeCustomizeProductDetail() {
        ((CustomizeProductDetailActivity) this.target).onBackPressed();
    }

    private final void closeDetailTabDescription() {
        ((DetailTabDescriptionActivity) this.target).onBackPressed();
    }

    /**
     * getActivity returns null once the fragment is detached, and finish then throws
     * NullPointerException.
     */
    private final void finishEditProfile() {
        ((CommonEditProfileFragment) this.target).getActivity().finish();
    }

    /**
     * GONE also removes the loading view from layout, not just from sight.
     */
    private final void hideLoadingView() {
        ((ViewHolderBinding) this.target).host.loadingView.setVisibility(View.GONE);
    }

    private final void clearProfileSession() {
        // The session is cleared before MenuResetEvent is posted on the default EventBus, so
        // subscribers handle the reset only after the session is gone.
        AppHelper.clearSession();
        EventBus.getDefault().post(new MenuResetEvent());
    }

    private final void selectPickupStore() {
        CheckoutWebViewHolder checkoutWebViewHolder = (CheckoutWebViewHolder) this.target;
        // When the host has no WebView, the job does nothing and the callback never runs.
        WebView webView = checkoutWebViewHolder.outer.host.webView;
        if (webView != null) {
            // For the handle "main", the script clicks
            // input[name="checkout[pick_up_in_store][handle]"][value="main"]. If no input matches,
            // querySelector yields null and the click throws inside the page, not in Java. The
            // result goes to CheckoutCallback.
            webView.evaluateJavascript("(function() { document.querySelector('input[name=\"checkout[pick_up_in_store][handle]\"][value=\"" + AppHelper.getPickupStoreHandle() + "\"]').click()})()", new CheckoutCallback(checkoutWebViewHolder));
        }
    }

    private final void fadeOutQuickAddHighlight() {
        QuickAddHolder quickAddHolder = (QuickAddHolder) this.target;
        QuickAddToCartBottomSheetFragment fragment = quickAddHolder.fragment;
        // The highlight is first set to the gray color and then faded out over 500 ms. This uses
        // the theme-less getColor(int) overload of Resources.
        fragment.highlightView.setBackgroundColor(fragment.getContext().getResources().getColor(R.color.base_gray_color));
        YoYo.AnimationComposer builder = YoYo.with(Techniques.FadeOut);
        builder.duration(500L);
        builder.playOn(quickAddHolder.fragment.highlightView);
    }

    private final void hideSmileLoading() {
        ((SmileIOFragment.SmileIOHolder) this.target).outer.loadingView.setVisibility(View.GONE);
    }

    private final void finishAffinity() {
        ((Activity) ((AlertDialogHelper) this.target).context).finishAffinity();
    }

    private final void showBackInStockDialog() {
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper((Activity) this.target);
        Integer num = R.drawable.back_in_stok_icon;
        // toUpperCase without a locale uses the device default. Under a Turkish locale, a
        // lower-case "i" in the title would become a dotted capital "İ".
        String upperCase = BelritoApplication.instance.getResources().getString(R.string.product_detail_alert_title_inform_me_notification_request).toUpperCase();
        String string = BelritoApplication.instance.getResources().getString(R.string.product_detail_alert_message_inform_me);
        String upperCase2 = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
        int intValue = num == null ? R.drawable.info_icon : num.intValue();
        Integer noColor = -1;
        alertDialogHelper.dialog = new BelritoAlertDialogBuilder(alertDialogHelper.context, upperCase, string, null, null, Integer.valueOf(intValue), noColor);
        alertDialogHelper.dialog.show();
        // The button is styled, labelled and wired only when both the dialog and its button exist.
        // Otherwise the job falls through and dismisses whatever dialog was built.
        if (alertDialogHelper.dialog != null && alertDialogHelper.dialog.getButton() != null) {
            AlertDialogHelper.applyDialogStyle(alertDialogHelper.dialog, alertDialogHelper.context);
            if (upperCase2 == null) {
                upperCase2 = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
            }
            // upperCase2 is already upper case here. The second toUpperCase matters only for the
            // value reloaded when it was null.
            alertDialogHelper.dialog.getButton().setText(upperCase2.toUpperCase());
            AlertDialogHelper.applyButtonStyle(alertDialogHelper.context, alertDialogHelper.dialog.getButton());
            alertDialogHelper.dialog.getButton().setOnClickListener(new DelayedDismissClickListener(alertDialogHelper, null, 5));
            alertDialogHelper.dialog.getButton().setVisibility(View.VISIBLE);
            return;
        }
        BelritoAlertDialogBuilder belritoAlertDialogBuilder = alertDialogHelper.dialog;
        if (belritoAlertDialogBuilder != null) {
            belritoAlertDialogBuilder.alertDialog.dismiss();
        }
    }

    private final void dismissProgressDialog() {
        ((ProgressDialogHolder) this.target).dismiss();
    }

    private final void openStartScreen() {
        CheckoutWebViewClient checkoutWebViewClient = (CheckoutWebViewClient) this.target;
        // A missing client fails here with NullPointerException before the stored checkout is
        // touched.
        Objects.requireNonNull(checkoutWebViewClient);
        // Clears the stored checkout and refreshes the application before choosing the next
        // screen.
        AppHelper.setCheckout(null);
        BelritoApplication.instance.refresh();
        BelritoBaseActivity belritoBaseActivity = (BelritoBaseActivity) checkoutWebViewClient.activity;
        String startScreen = AppHelper.getStartScreen();
        Objects.requireNonNull(belritoBaseActivity);
        Class<?> activityClass = AppHelper.getActivityClass(startScreen, true);
        Intent intent = new Intent(checkoutWebViewClient.activity, activityClass);
        // The extra defaults to "order". A later putExtra with the same key replaces it with
        // "review" whenever the default Realm holds a review item.
        intent.putExtra("from", "order");
        if (DbHelper.findReviewItem(Realm.getDefaultInstance()) != null) {
            intent.putExtra("from", "review");
        }
        checkoutWebViewClient.activity.startActivity(intent);
        // Finishing after startActivity takes the checkout screen off the back stack, so back does
        // not return to it.
        checkoutWebViewClient.activity.finish();
    }

    private final void setUpMenu() {
        Theme2MainActivity activity = (Theme2MainActivity) this.target;
        // The new adapter is stored on the activity and attached to the list. menuItems must hold
        // at least one entry, because index 0 is read below without a size check.
        MenuAdapter adapter = activity.menuAdapter = new MenuAdapter(activity, activity.menuItems);
        activity.menuListView.setAdapter(adapter);
        if (activity.menuItems.get(0) instanceof MenuItem) {
            MenuItem firstItem = (MenuItem) activity.menuItems.get(0);
            // The selected value is copied only from a live Realm object, so a deleted or
            // invalidated first item is skipped.
            if (RealmObject.isValid(firstItem)) {
                MenuAdapter menuAdapter = activity.menuAdapter;
                menuAdapter.selectedValue = ((MenuItem) activity.menuItems.get(0)).getSelectedValue();
                menuAdapter.notifyDataSetChanged();
            }
        }
        ListView listView = activity.menuListView;
        // Simulates a tap on position 0 using a freshly created row view. The list's item click
        // listener then handles the first entry as if the user had chosen it.
        listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, activity.menuListView.getAdapter().getItemId(0));
    }

    private final void closePhotoOnTap() {
        PhotoTapListener photoTapListener = (PhotoTapListener) this.target;
        // Closes only at zoom 1.0, so tapping a zoomed photo leaves the screen open. The exact
        // float comparison means a zoom of 1.0001 still counts as zoomed.
        if (photoTapListener.outer.photoView.getCurrentZoom() == 1.0f) {
            photoTapListener.outer.onBackPressed();
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case returns right after its job, so exactly one job runs per call.
        switch (this.kind) {
            case 0:
                updateCarousel();
                return;
            case 1:
                updateProgressBar();
                return;
            case 2:
                checkAppIndexingSession();
                return;
            case 3:
                recordViewTexts();
                return;
            case 4:
                runImageLoader();
                return;
            case 5:
                trimDiskCache();
                return;
            case 6:
                updatePlayer();
                return;
            case 7:
                updateDrmSession();
                return;
            case 8:
                continueLoading();
                return;
            case 9:
                updatePlayerControls();
                return;
            case 10:
                releaseSphericalSurface();
                return;
            case 11:
                closeProductDetail();
                return;
            case 12:
                showErrorDialog();
                return;
            case 13:
                closeForgotPassword();
                return;
            case 14:
                closeCustomizeProductDetail();
                return;
            case 15:
                closeDetailTabDescription();
                return;
            case 16:
                finishEditProfile();
                return;
            case 17:
                hideLoadingView();
                return;
            case 18:
                clearProfileSession();
                return;
            case 19:
                selectPickupStore();
                return;
            case 20:
                fadeOutQuickAddHighlight();
                return;
            case 21:
                hideSmileLoading();
                return;
            case 22:
                finishAffinity();
                return;
            case 23:
                showBackInStockDialog();
                return;
            case 24:
                dismissProgressDialog();
                return;
            case 25:
                openStartScreen();
                return;
            case 26:
                setUpMenu();
                return;
            default:
                // Only kind 27, set by the PhotoTapListener constructor, reaches this branch,
                // because every other value the constructors write has its own case.
                closePhotoOnTap();
                return;
        }
    }
}
