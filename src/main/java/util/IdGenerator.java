package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device id: a random UUID made once and kept in the SDK's preferences.
 */
public final class IdGenerator {
    public static synchronized String create(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("cyrarix", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
