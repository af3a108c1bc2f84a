package com.google.android.exoplayer2.ui;

import android.content.Context;

import com.belrito.base.util.AppHelper;
import com.belrito.base.view.BelritoTextView;

import model.FontType;

/** Sets a text view's font to the app's font of a type. */
public final class AppFont {
    private AppFont() {
    }

    public static void apply(FontType type, Context context, BelritoTextView view, Context fontContext) {
        view.setFont(context, AppHelper.getFont(fontContext, type.toString()));
    }
}
