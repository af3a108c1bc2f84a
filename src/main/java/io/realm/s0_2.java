package io.realm;

import java.io.File;
import java.util.Objects;

/**
 * Runnable that, when file is non-null, passes it to t0_2.a together with the configuration's d.
 */
public class s0_2 implements Runnable {

    public final File file;
    public final v0_2 realmConfiguration;
    public final boolean deleteTemporaryFiles;

    public s0_2(File file, v0_2 realmConfiguration, boolean deleteTemporaryFiles, String tempFileName) {
        this.file = file;
        this.realmConfiguration = realmConfiguration;
        this.deleteTemporaryFiles = deleteTemporaryFiles;
    }

    @Override
    public void run() {
        if (file != null) {
            t0_2.a(realmConfiguration.d, file);
        }
        if (deleteTemporaryFiles) {
            Objects.requireNonNull(realmConfiguration);
            Objects.requireNonNull(da.g_2.a(false));
            t0_2.a(null, new File((String) null));
        }
    }
}
