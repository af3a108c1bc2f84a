/*
 * Shows the chat icon on any given image view; the context is not used.
 */
package com.belrito.base.view;

import android.content.Context;
import android.widget.ImageView;

import com.belrito.R;

/**
 * The chat button's icon.
 */
public final class ShopneyChatButton {
    public static void setImageDrawableByType(Context context, ImageView imageView) {
        imageView.setImageResource(R.drawable.chat_icon);
    }
}
