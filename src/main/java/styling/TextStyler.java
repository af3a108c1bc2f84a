package styling;

import android.content.Context;
import android.widget.TextView;

import com.belrito.base.util.AppHelper;

import model.FontType;

/** Gives a text view the app's font of a weight and a letter spacing in ems. */
public final class TextStyler {
    public static void styleText(FontType type, Context context, TextView view, Context fontContext, float letterSpacing) {
        view.setTypeface(AppHelper.getTypeface(fontContext, type.toString()));
        view.setLetterSpacing(letterSpacing);
    }
}
