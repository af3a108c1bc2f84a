package com.google.android.exoplayer2.ui;

import android.content.Context;

import com.belrito.base.util.AppHelper;
import com.belrito.base.view.BelritoTextView;

import model.FontType;

/** An outlined call of the app: a text view takes the theme's font of a weight. */
public final class w_2 {
    public static void a(FontType type, Context context, BelritoTextView view, Context fontContext) {
        view.setFont(context, AppHelper.getFont(fontContext, type.toString()));
    }
}
