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

/**
 * Fills in from a JSON payload cached in prefs. Mode 0 handles initial data, mode 1 the showcase,
 * and other modes the review sorts. When nothing is cached, the error and code given to the
 * constructor go to the listener.
 */
public final class ShopDataLoadTask implements Runnable {
    public final ApiException error;
    public final AppInitializer dataStore;
    public final int errorCode;

    private void loadInitialData() {
        String jsonData = this.dataStore.prefs.getString("initialDataJson", null);
        if (!TextUtils.isEmpty(jsonData)) {
            com.belrito.base.util.Tracker.getInstance().track("initialData");
            Gson gson$initialData = this.dataStore.createGson();
            try {
                InitialDataConfigDto initialDataConfigDto = (InitialDataConfigDto) gson$initialData.fromJson(jsonData,
                        InitialDataConfigDto.class);
                this.dataStore.applyInitialData(initialDataConfigDto);
            } catch (Exception e) {
                LoadCallback listener = this.dataStore.listener;
                // With no listener set, the failure is dropped and nothing else happens.
                if (listener != null) {
                    listener.onLoadFailed(this.dataStore, this.error, this.errorCode,
                            new StartupResponseListener(this.dataStore, 0));
                }
            }
        } else {
            LoadCallback listener = this.dataStore.listener;
            if (listener != null) {
                listener.onLoadFailed(this.dataStore, this.error, this.errorCode,
                        new StartupResponseListener(this.dataStore, 0));
            }
        }
    }

    private void loadShowcaseData() {
        String jsonData = this.dataStore.prefs.getString("showcaseJson", null);
        // As in loadInitialData, a cached list that does not parse goes to the listener.
        if (!TextUtils.isEmpty(jsonData)) {
            com.belrito.base.util.Tracker.getInstance().track("showcase");
            Type type = new ShowcaseItemListToken(this.dataStore).getType();
            Gson gson = this.dataStore.createGson();
            List items;
            try {
                items = (List) gson.fromJson(jsonData, type);
            } catch (Exception e) {
                LoadCallback listener = this.dataStore.listener;
                if (listener != null) {
                    listener.onLoadFailed(this.dataStore, this.error, this.errorCode,
                            new StartupResponseListener(this.dataStore, 0));
                }
                return;
            }
            this.dataStore.pendingRequests.remove("showcase");
            this.dataStore.saveShowcaseItems(items, true);
        } else {
            LoadCallback listener = this.dataStore.listener;
            if (listener != null) {
                listener.onLoadFailed(this.dataStore, this.error, this.errorCode,
                        new StartupResponseListener(this.dataStore, 0));
            }
        }
    }

    private void loadSortingData() {
        String jsonData = this.dataStore.prefs.getString("reviewSortJson", null);
        if (!TextUtils.isEmpty(jsonData)) {
            com.belrito.base.util.Tracker.getInstance().track("reviewSort");
            Type type = new TagItemListToken(this.dataStore).getType();
            Gson gson = this.dataStore.createGson();
            ArrayList sortingList = (ArrayList) gson.fromJson(jsonData, type);
            BelritoApplication.instance.reviewSorts = sortingList;
            // The request is taken off the pending set first, so notifyAppReady runs with
            // reviewSort no longer pending.
            if (this.dataStore.pendingRequests.contains("reviewSort")) {
                this.dataStore.pendingRequests.remove("reviewSort");
            }
            this.dataStore.notifyAppReady();
        } else {
            LoadCallback listener = this.dataStore.listener;
            if (listener != null) {
                listener.onLoadFailed(this.dataStore, this.error, this.errorCode,
                        new StartupResponseListener(this.dataStore, 0));
            }
        }
    }

    public final int mode;

    public ShopDataLoadTask(AppInitializer store, ApiException param, int code,
            int mode) {
        this.mode = mode;
        this.dataStore = store;
        this.error = param;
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
