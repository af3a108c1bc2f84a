// Stands in for the Facebook SDK's suggested events ViewOnClickListener (an ad service): the texts
// of the views it was attached to, kept in memory.
package com.facebook.appevents.suggestedevents;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ViewOnClickListener {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final List<String> recorded = new ArrayList<>();

        public void attachListener(View view, View root, String screen) {
            recorded.add(screen + ": " + SuggestedEventViewHierarchy.getTextOfViewRecursively(view));
        }
    }
}
