/*
 * Loads fonts by file name from the app's assets/fonts folder. Each loaded Typeface is kept in a
 * lazily created shared map, so later calls with the same name reuse it.
 */
package app.checkout2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public final class TypefaceCache {
    public static TypefaceCache instance;
    public HashMap<String, Typeface> typefaces = new HashMap();

    public static Typeface loadTypeface(Context context, String fontName) {
        Typeface typeface = null;
        // A null or empty name returns null before the cache is even created.
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }
        if (instance == null) {
            instance = new TypefaceCache();
        }
        TypefaceCache typefaceCache = instance;
        Typeface cached = typefaceCache.typefaces.get(fontName);
        if (cached == null) {
            try {
                Typeface loaded = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/" + fontName);
                // Only successful loads are stored, so a name that failed returns null and is
                // tried again on the next call.
                typefaceCache.typefaces.put(fontName, loaded);
                return loaded;
            } catch (Exception e) {
                Log.e("TypefaceUtil", "Fonts must be stored under assets/fonts and full file name must be provided : " + fontName);
            }
        } else {
            typeface = cached;
        }
        return typeface;
    }
}
