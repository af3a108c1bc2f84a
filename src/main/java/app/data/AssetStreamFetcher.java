package app.data;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/** Opens an {@link InputStream} for an asset from an {@link AssetManager}. */
public class AssetStreamFetcher extends AbstractFetcher {

  /**
   * @param assetManager The {@link AssetManager} to use to obtain the asset.
   * @param assetId The path of the asset to open.
   */
  public AssetStreamFetcher(
          AssetManager assetManager,
          String assetId) {
    super(assetManager, assetId);
  }

  @Override
  public void closeResource(Object data) throws IOException {
    ((InputStream) data).close();
  }

  @Override
  public Object openAsset(AssetManager assetManager, String assetId) throws IOException {
    // AssetManager.open streams the asset, so it also works for compressed assets, unlike openFd.
    return assetManager.open(assetId);
  }
}
