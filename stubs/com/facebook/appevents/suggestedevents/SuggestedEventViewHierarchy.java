// Stands in for the Facebook SDK's SuggestedEventViewHierarchy (an ad service): every view under a
// root, and a view's text.
package com.facebook.appevents.suggestedevents;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class SuggestedEventViewHierarchy {
    public static List<View> getAllClickableViews(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(getAllClickableViews(group.getChildAt(i)));
            }
        }
        return views;
    }

    public static String getTextOfViewRecursively(View view) {
        if (view instanceof TextView && ((TextView) view).getText() != null) {
            return ((TextView) view).getText().toString();
        }
        return "";
    }
}
