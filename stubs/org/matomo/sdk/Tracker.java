// Stands in for the Matomo Android SDK (not served by any registry): its Tracker, which sends the
// requests of one site. Here the requests are kept in memory and written to the log.
package org.matomo.sdk;

import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    public final Context context;
    public final SharedPreferences preferences;
    /** The requests sent so far. */
    public final List<TrackMe> sent = new ArrayList<>();

    public Tracker(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("matomo", Context.MODE_PRIVATE);
    }

    public synchronized void track(TrackMe request) {
        sent.add(request);
        Log.d("Matomo", request.toString());
    }

    /** The last request sent with the given parameter, or null. */
    public synchronized TrackMe last(QueryParams param) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).get(param) != null) {
                return sent.get(i);
            }
        }
        return null;
    }
}
