package app.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.bumptech.glide.Priority;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Base of the asset and content-uri fetchers: loadData opens the asset or the uri, cleanup closes
 * what was opened. A subclass overrides the open method that fits its constructor.
 */
public abstract class AbstractFetcher implements DataFetcher<Object> {
  public final AssetManager assetManager;
  public final String assetId;
  public final Context context;
  public final Uri uri;
  public Object data;

  public AbstractFetcher(AssetManager assetManager, String assetId) {
    this.assetManager = assetManager;
    this.assetId = assetId;
    this.context = null;
    this.uri = null;
  }

  public AbstractFetcher(Context context, Uri uri) {
    this.assetManager = null;
    this.assetId = null;
    this.context = context;
    this.uri = uri;
  }

  @Override
  public Object loadData(Priority priority) throws IOException {
    data = uri != null
        ? openUri(uri, context.getContentResolver())
        : openAsset(assetManager, assetId);
    return data;
  }

  @Override
  public void cleanup() {
    if (data == null) {
      return;
    }
    try {
      closeResource(data);
    } catch (IOException e) {
      // Nothing more can be done with a resource that fails to close.
    }
  }

  @Override
  public String getId() {
    return uri != null ? uri.toString() : assetId;
  }

  @Override
  public void cancel() {
    // Opening is quick and can't be interrupted.
  }

  public Object openAsset(AssetManager assetManager, String assetId) throws IOException {
    throw new UnsupportedOperationException("not an asset fetcher");
  }

  public Object openUri(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
    throw new UnsupportedOperationException("not a uri fetcher");
  }

  public abstract void closeResource(Object data) throws IOException;
}
