// Stands in for the Facebook SDK's view indexer (an ad service): whether it was started.
package com.facebook.appevents.codeless;

public final class ViewIndexer {
    public boolean scheduled;

    public void schedule() {
        scheduled = true;
    }
}
