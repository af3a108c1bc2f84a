// Stands in for the Matomo Android SDK (not served by any registry): its DownloadTracker, which
// reports the app's download, its caller guarding it to once per version.
package se;

import analytics.TrackParam;
import analytics.TrackRequest;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class c_2 {
    public final qe.d_2 tracker;
    /** The lock of the once-per-version check */
    public final Object b = new Object();
    /** The tracker's preferences, which keep the versions reported */
    public final SharedPreferences d;
    /** The version name */
    public final String f;
    /** The app's package */
    public final PackageInfo g;

    public c_2(qe.d_2 tracker) {
        this.tracker = tracker;
        this.d = tracker.preferences;
        PackageInfo info;
        try {
            info = tracker.context.getPackageManager().getPackageInfo(tracker.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = new PackageInfo();
            info.packageName = tracker.context.getPackageName();
        }
        this.g = info;
        this.f = info.versionName;
    }

    /** Reports the download of this version: "http://package:version". */
    public void a(TrackRequest base, a_2 extra) {
        String version = f == null ? Integer.toString(g.versionCode) : f;
        TrackRequest request = new TrackRequest(base)
                .set(TrackParam.EVENT_CATEGORY, "Application")
                .set(TrackParam.EVENT_ACTION, "downloaded")
                .set(TrackParam.DOWNLOAD, "http://" + g.packageName + ":" + version + extra.text());
        tracker.track(request);
    }

    /** What is added to the download address. */
    public abstract static class a_2 {
        abstract String text();

        /** Nothing added. */
        public static class a_3 extends a_2 {
            @Override
            String text() {
                return "";
            }
        }
    }
}
