// Stands in for the Facebook SDK's GraphResponse (see GraphRequest): the answer's JSON object.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
    public final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
