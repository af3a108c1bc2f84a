// Stand-in for Realm Java's io.realm.RealmConfiguration (Realm's native library can't load here).
package io.realm;

public class RealmConfiguration {
    /** The default configuration: the in-memory store, with no asset file. */
    static final RealmConfiguration DEFAULT = new RealmConfiguration("default.realm", null);

    /** The realm file's path. */
    public final String canonicalPath;
    /** The asset file a new realm file is copied from, or null. */
    public final String assetFilePath;

    public RealmConfiguration(String path, String assetFilePath) {
        this.canonicalPath = path;
        this.assetFilePath = assetFilePath;
    }
}
