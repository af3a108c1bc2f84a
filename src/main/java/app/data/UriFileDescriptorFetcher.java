package app.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Opens a {@link ParcelFileDescriptor} for a {@link Uri}. */
public class UriFileDescriptorFetcher extends AbstractFetcher {

  public UriFileDescriptorFetcher(Context context, Uri uri) {
    super(context, uri);
  }

  @Override
  public void closeResource(Object data) throws IOException {
    ((ParcelFileDescriptor) data).close();
  }

  @Override
  public Object openUri(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
    // Opens read-only. FileNotFoundException propagates when the provider cannot open the uri or
    // gives no descriptor for it.
    AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
    if (assetFileDescriptor == null) {
      throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }
    return assetFileDescriptor.getParcelFileDescriptor();
  }
}
