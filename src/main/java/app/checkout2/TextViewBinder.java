/*
 * Looks up a font by the font type's string name through the first activity, then applies it to
 * the text view using the second activity.
 */
package app.checkout2;

import androidx.fragment.app.FragmentActivity;

import com.belrito.base.util.AppHelper;
import com.belrito.base.view.BelritoTextView;

import model.FontType;

public final class TextViewBinder {
    public static void applyFont(FontType fontType, FragmentActivity activity, BelritoTextView textView, FragmentActivity targetActivity) {
        textView.setFont(targetActivity, AppHelper.getFont(activity, fontType.toString()));
    }
}
