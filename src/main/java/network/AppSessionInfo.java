/*
 * Supplies app, device and dictionary details for starting a session. It holds the app and device
 * providers and the Android context, and computes an MD5 hash of the bundled dictionary asset.
 * sessionInfo starts out null and is filled once by SessionStarter, which reads and writes it
 * while synchronized on this object.
 */
package network;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

import okio.ByteString;
import okio.Okio;

import app.AppInfoProvider;
import com.cyrarix.sdk.dictionary.asset.LoadException;
import device.DeviceProvider;
import model.SessionInfo;
import util.Logger;

public final class AppSessionInfo implements SessionInfoSource {
    public final AppInfoProvider appInfoProvider;
    public final DeviceProvider deviceInfoProvider;
    public final Context context;
    public SessionInfo sessionInfo;

    public AppSessionInfo(@NonNull Context context,
                          @NonNull AppInfoProvider appInfoProvider,
                          @NonNull DeviceProvider deviceInfoProvider) {
        this.deviceInfoProvider = deviceInfoProvider;
        this.appInfoProvider = appInfoProvider;
        this.context = context;
    }

    /**
     * Returns the MD5 of the whole Dictionary.zst asset as 32 lowercase hex characters, or null
     * when the asset cannot be opened or read; the failure is logged, not thrown.
     */
    @Nullable
    public final String getDictionaryHash() {
        try {
            final AssetManager assetManager = context.getAssets();
            byte[] buffer;
            try {
                InputStream is = null;
                try {
                    is = assetManager.open("Dictionary.zst");
                    // Read to the end of the stream, as available() and a single read may cover less.
                    buffer = Okio.buffer(Okio.source(is)).readByteArray();
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (IOException e) {
                // The wrapped IOException is caught again by the outer handler below, so it only
                // reaches the log.
                throw new LoadException(e);
            }

            return ByteString.of(buffer).md5().hex();
        }
        catch (Exception e) {
            Logger.error("Failed to get dictionary hash : %s", e);
        }
        return null;
    }
}
