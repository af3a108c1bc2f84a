// Stands in for the Matomo Android SDK (not served by any registry): its DownloadTracker, which
// reports the app's download, its caller guarding it to once per version.
package org.matomo.sdk.extra;

import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DownloadTracker {
    public final Tracker mTracker;
    /** The lock of the once-per-version check */
    public final Object mTrackOnceLock = new Object();
    /** The tracker's preferences, which keep the versions reported */
    public final SharedPreferences mPreferences;
    /** The version name */
    public final String mVersion;
    /** The app's package */
    public final PackageInfo mPkgInfo;

    public DownloadTracker(Tracker tracker) {
        this.mTracker = tracker;
        this.mPreferences = tracker.preferences;
        PackageInfo info;
        try {
            info = tracker.context.getPackageManager().getPackageInfo(tracker.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = new PackageInfo();
            info.packageName = tracker.context.getPackageName();
        }
        this.mPkgInfo = info;
        this.mVersion = info.versionName;
    }

    /** Reports the download of this version: "http://package:version". */
    public void trackNewAppDownload(TrackMe base, Extra extra) {
        String version = mVersion == null ? Integer.toString(mPkgInfo.versionCode) : mVersion;
        TrackMe request = new TrackMe(base)
                .set(QueryParams.EVENT_CATEGORY, "Application")
                .set(QueryParams.EVENT_ACTION, "downloaded")
                .set(QueryParams.DOWNLOAD, "http://" + mPkgInfo.packageName + ":" + version + extra.buildExtraIdentifier());
        mTracker.track(request);
    }

    /** What is added to the download address. */
    public abstract static class Extra {
        abstract String buildExtraIdentifier();

        /** Nothing added. */
        public static class None extends Extra {
            @Override
            String buildExtraIdentifier() {
                return "";
            }
        }
    }
}
