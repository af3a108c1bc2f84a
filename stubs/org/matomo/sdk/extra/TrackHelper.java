// Stands in for the Matomo Android SDK (not served by any registry): its TrackHelper, which builds
// requests on a base request.
package org.matomo.sdk.extra;

import org.matomo.sdk.TrackMe;

public class TrackHelper {
    /** The base request */
    public final TrackMe mBaseTrackMe;

    public TrackHelper(TrackMe base) {
        this.mBaseTrackMe = base;
    }
}
