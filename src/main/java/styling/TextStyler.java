package styling;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.belrito.base.util.AppHelper;
import com.belrito.base.view.BelritoTextView;

import model.FontType;

/** Sets a text view's font to the app's font of a type and its size to a share of the screen width. */
public final class TextStyler {
    private TextStyler() {
    }

    public static void styleText(FontType type, Context context, TextView view, Context fontContext, float widthShare) {
        if (view instanceof BelritoTextView) {
            ((BelritoTextView) view).setFont(context, AppHelper.getFont(fontContext, type.toString()));
        } else {
            view.setTypeface(AppHelper.getFont(fontContext, type.toString()));
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppHelper.getScreenWidth(context) * widthShare);
    }
}
