package com.google.android.exoplayer2.ui;

import android.content.res.Resources;
import android.widget.TextView;

/** An outlined call of the app: a text view shows a string resource. */
public final class ResourceText {
    public static void show(Resources resources, int id, TextView view) {
        view.setText(resources.getString(id));
    }
}
