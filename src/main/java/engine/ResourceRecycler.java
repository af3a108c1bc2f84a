package engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.util.Util;

public class ResourceRecycler {
    /**
     * Bound to the main looper, the thread recycle asserts, so deferred messages run only after
     * the current recycle returns.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new ResourceRecyclerCallback());

    /**
     * True only while a resource.recycle call is in progress.
     */
    public boolean isRecycling;

    public ResourceRecycler() { }

    public void recycle(Resource<?> resource) {
        Util.assertMainThread();
        if (isRecycling) {
            // If we're currently recycling, it means that this is a nested recycle event.
            // Posting to the handler defers it until the current recycle has finished.
            handler.obtainMessage(1, resource).sendToTarget();
        } else {
            // Allow reentrancy, if a resource recursively recycles itself, or indirectly (recycles a
            // resource that recycles this).
            isRecycling = true;
            resource.recycle();
            isRecycling = false;
        }
    }

    public static class ResourceRecyclerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 carries a resource whose recycling was deferred
            if (msg.what == 1) {
                ((Resource<?>) msg.obj).recycle();
                // Only code 1 is handled here; other codes fall through to the Handler's own
                // handleMessage.
                return true;
            }
            return false;
        }
    }
}
