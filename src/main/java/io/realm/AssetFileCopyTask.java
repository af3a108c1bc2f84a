package io.realm;

import io.realm.internal.ObjectServerFacade;

import java.io.File;
import java.util.Objects;

/**
 * Runnable that, when file is non-null, passes it to RealmCache.copyFileIfNeeded together with
 * the configuration's assetFilePath; certFileExists stands for a sync server certificate to copy
 * the same way, which a realm without sync does not have.
 */
public class AssetFileCopyTask implements Runnable {

    public final File file;
    public final RealmConfiguration realmConfiguration;
    public final boolean certFileExists;

    public AssetFileCopyTask(File file, RealmConfiguration realmConfiguration, boolean certFileExists, String syncServerCertificateFilePath) {
        this.file = file;
        this.realmConfiguration = realmConfiguration;
        this.certFileExists = certFileExists;
    }

    @Override
    public void run() {
        if (file != null) {
            RealmCache.copyFileIfNeeded(realmConfiguration.assetFilePath, file);
        }
        if (certFileExists) {
            Objects.requireNonNull(realmConfiguration);
            Objects.requireNonNull(ObjectServerFacade.getFacade(false));
            RealmCache.copyFileIfNeeded(null, new File((String) null));
        }
    }
}
