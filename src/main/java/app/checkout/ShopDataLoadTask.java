/*
 * Loads one startup data set from JSON cached in the initializer's prefs, chosen by mode: 0
 * initial config, 1 showcase items, any other value review sort options. A non-empty cached string
 * is tracked, parsed with the initializer's Gson and handed back to the initializer. A missing or
 * empty string, and for modes 0 and 1 a parse failure, sends the stored ApiException and code to
 * the initializer's listener, if one is set, with a new StartupResponseListener. Modes 1 and 2
 * also remove their key from pendingRequests.
 */
package app.checkout;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belrito.BelritoApplication;

import app.checkout2.LoadCallback;

import io.swagger.client.ApiException;
import io.swagger.client.model.InitialDataConfigDto;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ShopDataLoadTask implements Runnable {
    /**
     * Never raised by this task; it and errorCode are only forwarded to onLoadFailed.
     */
    public final ApiException error;
    public final AppInitializer initializer;
    public final int errorCode;

    private void loadInitialData() {
        String jsonData = this.initializer.prefs.getString("initialDataJson", null);
        // TextUtils.isEmpty treats both a missing key, read as null, and an empty string as having
        // no cache.
        if (!TextUtils.isEmpty(jsonData)) {
            com.belrito.base.util.Tracker.getInstance().track("initialData");
            Gson gson$initialData = this.initializer.createGson();
            try {
                InitialDataConfigDto initialDataConfigDto = gson$initialData.fromJson(jsonData,
                        InitialDataConfigDto.class);
                // applyInitialData sits inside the same try, so an exception thrown while applying
                // is also routed to onLoadFailed.
                this.initializer.applyInitialData(initialDataConfigDto);
            } catch (Exception e) {
                LoadCallback listener = this.initializer.listener;
                if (listener != null) {
                    listener.onLoadFailed(this.initializer, this.error, this.errorCode,
                            new StartupResponseListener(this.initializer, 0));
                }
            }
        } else {
            LoadCallback listener = this.initializer.listener;
            if (listener != null) {
                listener.onLoadFailed(this.initializer, this.error, this.errorCode,
                        new StartupResponseListener(this.initializer, 0));
            }
        }
    }

    private void loadShowcaseData() {
        String jsonData = this.initializer.prefs.getString("showcaseJson", null);
        // As in loadInitialData, a cached list that does not parse goes to the listener.
        if (!TextUtils.isEmpty(jsonData)) {
            com.belrito.base.util.Tracker.getInstance().track("showcase");
            // The token subclass gives Gson the list's generic element type, so the entries are
            // built as that type rather than as generic maps.
            Type type = new ShowcaseItemListToken(this.initializer).getType();
            Gson gson = this.initializer.createGson();
            List items;
            try {
                items = (List) gson.fromJson(jsonData, type);
            } catch (Exception e) {
                LoadCallback listener = this.initializer.listener;
                if (listener != null) {
                    listener.onLoadFailed(this.initializer, this.error, this.errorCode,
                            new StartupResponseListener(this.initializer, 0));
                }
                return;
            }
            // The showcase key leaves pendingRequests only after a successful parse;
            // saveShowcaseItems then receives the list with true.
            this.initializer.pendingRequests.remove("showcase");
            this.initializer.saveShowcaseItems(items, true);
        } else {
            LoadCallback listener = this.initializer.listener;
            if (listener != null) {
                listener.onLoadFailed(this.initializer, this.error, this.errorCode,
                        new StartupResponseListener(this.initializer, 0));
            }
        }
    }

    private void loadSortingData() {
        String jsonData = this.initializer.prefs.getString("reviewSortJson", null);
        if (!TextUtils.isEmpty(jsonData)) {
            com.belrito.base.util.Tracker.getInstance().track("reviewSort");
            Type type = new TagItemListToken(this.initializer).getType();
            Gson gson = this.initializer.createGson();
            ArrayList sortingList = (ArrayList) gson.fromJson(jsonData, type);
            // The parsed list is stored on the application singleton, and the initializer is told
            // through notifyAppReady once reviewSort is cleared.
            BelritoApplication.instance.reviewSorts = sortingList;
            if (this.initializer.pendingRequests.contains("reviewSort")) {
                this.initializer.pendingRequests.remove("reviewSort");
            }
            this.initializer.notifyAppReady();
        } else {
            LoadCallback listener = this.initializer.listener;
            if (listener != null) {
                listener.onLoadFailed(this.initializer, this.error, this.errorCode,
                        new StartupResponseListener(this.initializer, 0));
            }
        }
    }

    public final int mode;

    public ShopDataLoadTask(AppInitializer initializer, ApiException error, int code,
            int mode) {
        this.mode = mode;
        this.initializer = initializer;
        this.error = error;
        this.errorCode = code;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.loadInitialData();
                break;
            case 1:
                this.loadShowcaseData();
                break;
            default:
                this.loadSortingData();
                break;
        }

    }
}
