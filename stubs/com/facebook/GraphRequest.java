// Stands in for the Facebook SDK's GraphRequest (a request to Facebook's Graph API, an ad service
// this host has no part in): a request built by its Companion's newPostRequestWithBundle that
// gets no answer.
package com.facebook;

import android.os.Bundle;

public final class GraphRequest {
    public static final Companion Companion = new Companion();
    public final String graphPath;
    public final Bundle parameters;

    GraphRequest(String graphPath, Bundle parameters) {
        this.graphPath = graphPath;
        this.parameters = parameters;
    }

    /** Runs the request on this thread: no Graph API is reached, so the answer holds no JSON. */
    public GraphResponse executeAndWait() {
        return new GraphResponse(null);
    }

    /** The companion: builds requests. */
    public static final class Companion {
        public GraphRequest newPostRequestWithBundle(Object accessToken, String graphPath, Bundle parameters, Object callback) {
            return new GraphRequest(graphPath, parameters);
        }
    }
}
