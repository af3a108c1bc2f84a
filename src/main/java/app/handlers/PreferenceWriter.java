/*
 * Writes one string preference with commit, so the call returns only after the write finishes.
 */
package app.handlers;

import android.content.SharedPreferences;

public final class PreferenceWriter {
    public static void saveString(SharedPreferences sharedPreferences, String key, String value)
    {
        sharedPreferences.edit().putString(key, value).commit();
    }
}
