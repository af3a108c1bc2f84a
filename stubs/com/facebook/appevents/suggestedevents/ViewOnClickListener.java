// Stands in for the Facebook SDK's automatic event recorder (an ad service): the texts it was
// given, kept in memory.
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
