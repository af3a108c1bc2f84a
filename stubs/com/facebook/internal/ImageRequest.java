// Stands in for the Facebook SDK's ImageRequest (a sign-in service's profile picture download):
// the request that a download's response names, and the callback type that gets the response.
package com.facebook.internal;

public class ImageRequest {

    /** ImageRequest.Callback: who gets the response. */
    public interface Callback {
    }
}
