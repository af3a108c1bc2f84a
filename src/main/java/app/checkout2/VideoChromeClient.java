/*
 * WebChromeClient for a WebView whose page can play fullscreen video, ask for media permissions
 * and open file inputs. onShowCustomView hides contentView and places the page's fullscreen view
 * in videoContainer. onHideCustomView, which also runs when a VideoView inside that view
 * completes, undoes this and clears the shared state. Both notify the optional FullscreenListener.
 * Permission requests are answered on the activity's UI thread, and file inputs launch the chooser
 * from the host Fragment or Activity.
 */
package app.checkout2;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * True between a handled onShowCustomView and the next onHideCustomView. It gates
     * onHideCustomView, so a second hide does nothing.
     */
    public boolean customViewShowing;
    public View contentView;
    public ValueCallback<Uri[]> fileCallback;
    public FrameLayout fullscreenContainer;
    /**
     * Expected to be a Fragment or an Activity. It supplies the activity for permission checks and
     * launches the file chooser.
     */
    public Object host;
    /**
     * Optional; while it is null, fullscreen changes are not reported.
     */
    public FullscreenListener fullscreenListener;
    public ViewGroup videoContainer;

    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullscreen);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        onHideCustomView();
    }

    /**
     * Leaves the views and host null, so they must be set before a custom view is shown.
     */
    public VideoChromeClient() {}

    public VideoChromeClient(Object host, View view, ViewGroup viewGroup) {
        this.host = host;
        this.contentView = view;
        this.videoContainer = viewGroup;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false marks the error as unhandled, and MediaPlayer then calls onCompletion,
        // which closes fullscreen.
        return false;
    }

    @Override
    public void onHideCustomView() {
        if (this.customViewShowing) {
            this.videoContainer.setVisibility(View.INVISIBLE);
            this.videoContainer.removeView(this.fullscreenContainer);
            this.contentView.setVisibility(View.VISIBLE);
            // A callback whose class name contains ".chromium." is not told the view was hidden;
            // any other non-null callback is.
            if (customViewCallback != null && !customViewCallback.getClass().getName().contains(".chromium.")) {
                this.customViewCallback.onCustomViewHidden();
            }
            // The state is cleared before the listener runs, so the listener sees the client
            // already out of fullscreen.
            this.customViewShowing = false;
            this.fullscreenContainer = null;
            this.customViewCallback = null;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(false);
            }
        }
    }

    @Override
    public void onPermissionRequest(final PermissionRequest permissionRequest) {
        // A Fragment host supplies its activity through requireActivity; any other host is cast to
        // Activity.
        final Activity activity = host instanceof Fragment ? ((Fragment) host).requireActivity() : (Activity) host;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Of what the page asks, camera and microphone are granted only where the app holds them.
                String[] resources = {"android.webkit.resource.VIDEO_CAPTURE", "android.webkit.resource.PROTECTED_MEDIA_ID", "android.webkit.resource.MIDI_SYSEX", "android.webkit.resource.AUDIO_CAPTURE"};
                // Parallel to resources: a null entry means the resource needs no app permission,
                // so protected media and MIDI are granted whenever asked. For example, a page that
                // asks for video and audio capture while only CAMERA is held gets video capture
                // alone. A page that asks only for audio capture without RECORD_AUDIO is denied.
                String[] permissions = {Manifest.permission.CAMERA, null, null, Manifest.permission.RECORD_AUDIO};
                // Resources outside the four listed are never granted.
                List<String> asked = Arrays.asList(permissionRequest.getResources());
                ArrayList<String> granted = new ArrayList<>();
                for (int i = 0; i < resources.length; i++) {
                    if (asked.contains(resources[i]) && (permissions[i] == null
                            || ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED)) {
                        granted.add(resources[i]);
                    }
                }
                if (granted.isEmpty()) {
                    permissionRequest.deny();
                } else {
                    permissionRequest.grant(granted.toArray(new String[0]));
                }
            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored.
        onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only FrameLayout views are taken over. Any other view is ignored, its callback is not
        // kept and no state changes.
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            View focusedChild = frameLayout.getFocusedChild();
            this.customViewShowing = true;
            this.fullscreenContainer = frameLayout;
            this.customViewCallback = callback;
            this.contentView.setVisibility(View.INVISIBLE);
            this.videoContainer.addView(this.fullscreenContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.videoContainer.setVisibility(View.VISIBLE);
            // Listening on a focused VideoView lets its completion or error end fullscreen.
            if (focusedChild instanceof VideoView) {
                VideoView videoView = (VideoView) focusedChild;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            }
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(true);
            }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // A pending chooser callback is cancelled with null before the new one is stored. The
        // result comes back to the host under request code 100.
        if (this.fileCallback != null) {
            this.fileCallback.onReceiveValue(null);
            this.fileCallback = null;
        }
        this.fileCallback = valueCallback;
        Intent createIntent = fileChooserParams.createIntent();
        try {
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
