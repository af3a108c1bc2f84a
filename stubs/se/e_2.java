// Stands in for the Matomo Android SDK (not served by any registry): its TrackHelper, which builds
// requests on a base request.
package se;

import analytics.TrackRequest;

public class e_2 {
    /** The base request */
    public final TrackRequest a;

    public e_2(TrackRequest base) {
        this.a = base;
    }
}
