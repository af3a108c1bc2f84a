/*
 * Passes objects from AndroidX, ExoPlayer and Facebook classes to PostedTask, DeferredTask,
 * DispatchingClickListener and MultiTaskRunnable, and checks the visible effect on each. The
 * effects are a hidden progress bar, a volume read back, hidden player controls, audio re-enabled,
 * a fetched key, a shown bitmap and a dismissed dialog. One class gives different results for
 * different targets, so each test runs several targets in sequence. The activity built per
 * instance is the Context for every view and dialog.
 */
package app.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.helper.widget.PostedTask;
import androidx.core.widget.ContentLoadingProgressBar;

import com.facebook.internal.WebDialog;
import com.facebook.login.widget.ProfilePictureView;
import com.facebook.login.widget.ProfilePictureView$b;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.PlayerControlView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.Ref;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.MultiTaskRunnable;
import com.facebook.internal.ImageRequest;

/** The kind-switch classes' library kinds against AndroidX, ExoPlayer and the Facebook stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LibraryKindsTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void androidXAndExoPlayerKindsHideTheProgressBarReadTheVolumeHideTheControlsAndEnableAudio() throws Exception {
        ContentLoadingProgressBar bar = new ContentLoadingProgressBar(activity);
        // The task is run directly rather than posted, so its effect can be checked at once.
        new PostedTask(bar).run();
        assertEquals(View.GONE, bar.getVisibility());

        // Private to its package; its maker, the player, needs more of ExoPlayer than the app has.
        Class<?> type = Class.forName("com.google.android.exoplayer2.StreamVolumeManager");
        Class<?> listener = Class.forName(type.getName() + "$Listener");
        // getConstructor returns only public constructors; setAccessible is still needed because
        // the declaring class is not public.
        Constructor<?> make = type.getConstructor(Context.class, Handler.class, listener);
        make.setAccessible(true);
        // The listener proxy returns null from every call, which suits void callbacks only.
        Object volume = make.newInstance(activity, new Handler(Looper.getMainLooper()),
                Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[]{listener}, (proxy, method, args) -> null));
        ((AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        new PostedTask(volume).run();
        Method read = type.getMethod("getVolume");
        read.setAccessible(true);
        assertEquals(3, read.invoke(volume));

        PlayerControlView controls = new PlayerControlView(activity);
        // show() comes first, so the assert shows the task hid the controls.
        controls.show();
        new PostedTask(controls).run();
        assertFalse(controls.isVisible());

        // held[0] starts with audio disabled. The Player proxy stores the argument of any set*
        // call and returns held[0] for every other call, so a getter reads back what was last set.
        Object[] held = {TrackSelectionParameters.DEFAULT_WITHOUT_CONTEXT.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build()};
        Player player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[]{Player.class},
                (proxy, method, args) -> method.getName().startsWith("set") ? held[0] = args[0] : held[0]);
        new DispatchingClickListener(player).onClick(null);
        // The click must have set parameters in which the audio track type is no longer disabled.
        assertFalse(((TrackSelectionParameters) held[0]).disabledTrackTypes.contains(C.TRACK_TYPE_AUDIO));
    }

    @Test
    public void facebookKindsFetchTheOpenIdKeyShowThePictureAndCancelTheDialog() throws Exception {
        MockWebServer keys = new MockWebServer();
        // Binds to loopback on a free port (0).
        keys.start(InetAddress.getByName("127.0.0.1"), 0);
        keys.enqueue(new MockResponse().setBody("{\"k1\":\"PUBLIC KEY\"}"));
        Ref.ObjectRef<String> key = new Ref.ObjectRef<>();
        ReentrantLock lock = new ReentrantLock();
        // run() is called on the test thread, so key.element is read only after the fetch has
        // returned.
        new MultiTaskRunnable(keys.url("/keys").url(), key, "k1", lock, lock.newCondition()).run();
        keys.shutdown();
        assertEquals("PUBLIC KEY", key.element);

        ProfilePictureView picture = new ProfilePictureView(activity);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The bitmap goes through DeferredTask to the picture view's callback; the view's first
        // child ImageView must then show that exact bitmap.
        new DeferredTask(new ImageRequest(), null, false, bitmap, new ProfilePictureView$b(picture)).run();
        assertEquals(bitmap, ((BitmapDrawable) ((ImageView) picture.getChildAt(0)).getDrawable()).getBitmap());

        WebDialog dialog = new WebDialog(activity);
        dialog.show();
        // The click must dismiss the shown dialog.
        new DispatchingClickListener(dialog).onClick(null);
        assertFalse(dialog.isShowing());
    }
}
