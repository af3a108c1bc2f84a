/*
 * Supplies a ParcelFileDescriptor for an asset: openAsset opens the asset with AssetManager.openFd
 * and returns its descriptor, and closeResource closes that descriptor.
 */
package app.data;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/** Opens a {@link ParcelFileDescriptor} for an asset. */
public class AssetFileDescriptorFetcher extends AbstractFetcher {

  public AssetFileDescriptorFetcher(AssetManager assetManager, String assetId) {
    super(assetManager, assetId);
  }

  @Override
  public void closeResource(Object data) throws IOException {
    ((ParcelFileDescriptor) data).close();
  }

  @Override
  public Object openAsset(AssetManager assetManager, String assetId) throws IOException {
    // openFd works only on assets stored uncompressed in the package.
    return assetManager.openFd(assetId).getParcelFileDescriptor();
  }
}
