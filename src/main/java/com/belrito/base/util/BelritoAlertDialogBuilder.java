/*
 * Builds a non-cancelable AlertDialog whose whole body is one vertical layout assembled in the
 * constructor, in a fixed order: icon, title, message, the caller's view, then the two buttons.
 * Callers reach the buttons through the getters to set text, listeners and visibility, then call
 * show() and later dismiss().
 */
package com.belrito.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's dialog: an icon, a title, a message, an optional view (such as an edit field), then
 * a main button and an optional second one. Buttons stay hidden until a caller gives them text.
 * color tints the title; null or -1 keeps the theme colour.
 */
public class BelritoAlertDialogBuilder {
    public final Context context;
    public final AlertDialog alertDialog;
    private final Button button;
    private final Button secondButton;

    public BelritoAlertDialogBuilder(Context context, String title, String message, String secondButtonText, View content,
                                     Integer icon, Integer color) {
        this.context = context;
        // 20 dp converted to pixels for the screen's density; the message uses half of it as its
        // top and bottom padding.
        int padding = AppHelper.dpToPx(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        // A resource id of 0 is skipped as well as null, since 0 is never a valid Android
        // resource.
        if (icon != null && icon != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon);
            layout.addView(iconView);
        }
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            // As an ARGB int, -1 is opaque white, so passing it picks the theme colour and a white
            // title cannot be asked for this way.
            titleView.setTextColor(color == null || color == -1 ? AppHelper.getThemeColor() : color);
            layout.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(0, padding / 2, 0, padding / 2);
            layout.addView(messageView);
        }
        if (content != null) {
            layout.addView(content);
        }
        // The main button is added hidden and nothing here shows it, so a caller must make it
        // VISIBLE through getButton().
        button = new Button(context);
        button.setVisibility(View.GONE);
        layout.addView(button);
        secondButton = new Button(context);
        secondButton.setVisibility(View.GONE);
        layout.addView(secondButton);
        if (secondButtonText != null) {
            secondButton.setText(secondButtonText);
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setOnClickListener(v -> dismiss());
        }
        // Because the dialog cannot be cancelled, the back key and outside touches leave it open;
        // only dismiss(), including the second button's click, closes it.
        alertDialog = new AlertDialog.Builder(context).setView(layout).setCancelable(false).create();
    }

    public void show() {
        alertDialog.show();
    }

    public void dismiss() {
        // The isShowing check makes a second call, such as a caller's after the second button's,
        // do nothing.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /** The main button. */
    public Button getButton() {
        return button;
    }

    public Button getSecondButton() {
        return secondButton;
    }
}
