/*
 * WebChromeClient that answers a page's file input by launching the platform chooser intent from
 * the host Fragment or Activity and keeping the WebView callback until the result arrives.
 */
package app.checkout2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class FileChooserChromeClient extends WebChromeClient {
    public ValueCallback<Uri[]> fileCallback;
    public final Object host;

    public FileChooserChromeClient(Object host) {
        this.host = host;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // A chooser request that is still waiting is answered with null, which cancels it, before
        // the new one replaces it, so WebView is not left with an unanswered callback.
        if (this.fileCallback != null) {
            this.fileCallback.onReceiveValue(null);
            this.fileCallback = null;
        }
        this.fileCallback = valueCallback;
        Intent createIntent = fileChooserParams.createIntent();
        try {
            // The result returns to the host under request code 100. A host that is neither a
            // Fragment nor an Activity launches nothing but still returns true.
            if (host instanceof Fragment) {
                ((Fragment) host).startActivityForResult(createIntent, 100);
            } else if (host instanceof Activity) {
                ((Activity) host).startActivityForResult(createIntent, 100);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            this.fileCallback = null;
            return false;
        }
    }
}
