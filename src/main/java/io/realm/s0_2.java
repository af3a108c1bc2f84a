package io.realm;

import io.realm.internal.ObjectServerFacade;

import java.io.File;
import java.util.Objects;

/**
 * Runnable that, when file is non-null, passes it to RealmCache.copyFileIfNeeded together with
 * the configuration's assetFilePath.
 */
public class s0_2 implements Runnable {

    public final File file;
    public final RealmConfiguration realmConfiguration;
    public final boolean deleteTemporaryFiles;

    public s0_2(File file, RealmConfiguration realmConfiguration, boolean deleteTemporaryFiles, String tempFileName) {
        this.file = file;
        this.realmConfiguration = realmConfiguration;
        this.deleteTemporaryFiles = deleteTemporaryFiles;
    }

    @Override
    public void run() {
        if (file != null) {
            RealmCache.copyFileIfNeeded(realmConfiguration.assetFilePath, file);
        }
        if (deleteTemporaryFiles) {
            Objects.requireNonNull(realmConfiguration);
            Objects.requireNonNull(ObjectServerFacade.getFacade(false));
            RealmCache.copyFileIfNeeded(null, new File((String) null));
        }
    }
}
