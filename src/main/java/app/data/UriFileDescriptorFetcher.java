package app.data;

import android.content.ContentResolver;
import android.content.Context;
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
  public void closeResource(Object assetFileDescriptor) throws IOException {
    ((ParcelFileDescriptor) assetFileDescriptor).close();
  }

  @Override
  public Object openUri(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
    // Opens read-only. FileNotFoundException propagates when the provider cannot open the uri.
    return contentResolver.openAssetFileDescriptor(uri, "r").getParcelFileDescriptor();
  }
}
