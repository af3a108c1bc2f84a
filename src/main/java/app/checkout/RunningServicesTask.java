/*
 * A Runnable that drives one AppInitializer startup step, chosen by variant. Variant 0 calls
 * startSession. Any other variant reports readiness to the listener once no requests remain
 * pending.
 */
package app.checkout;

import android.util.Log;

import app.checkout2.LoadCallback;

import java.util.ArrayList;

public final class RunningServicesTask implements Runnable {

    public final int variant;

    public final AppInitializer appInitializer;

    public RunningServicesTask(AppInitializer appInitializer, int variant) {
        this.variant = variant;
        this.appInitializer = appInitializer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                this.appInitializer.startSession();
                return;
            default:
                AppInitializer appInitializer = this.appInitializer;
                LoadCallback loadCallback = appInitializer.listener;
                if (loadCallback != null) {
                    ArrayList<String> arrayList = appInitializer.pendingRequests;
                    // A null pending list counts as not finished. An empty list triggers
                    // onItemLoaded with a variant-1 StartupResponseListener.
                    if (arrayList != null && arrayList.size() == 0) {
                        appInitializer.listener.onItemLoaded(new StartupResponseListener(appInitializer, 1));
                        return;
                    }
                }
                ArrayList<String> arrayList2 = appInitializer.pendingRequests;
                // When requests remain or no listener is set, the pending list is only logged, and
                // an empty string is logged for a null list.
                Log.i("runningServices", arrayList2 != null ? arrayList2.toString() : "");
                return;
        }
    }
}
