// Stand-in for Realm Java's io.realm.RealmCache (Realm's native library can't load here): the asset
// file copy its task runs.
package io.realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class RealmCache {
    private RealmCache() {
    }

    /** Copies the asset file to file unless file is there already. */
    public static void copyFileIfNeeded(String assetFileName, File file) {
        if (file.exists()) {
            return;
        }
        try (InputStream in = BaseRealm.applicationContext.getAssets().open(assetFileName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) > -1; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not resolve the path to the asset file: " + assetFileName, e);
        }
    }
}
