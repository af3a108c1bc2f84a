// Stands in for the Facebook SDK's ViewIndexer (an ad service): whether it was scheduled.
package com.facebook.appevents.codeless;

public final class ViewIndexer {
    public boolean scheduled;

    public void schedule() {
        scheduled = true;
    }
}
