package performancemonitor;

import android.view.Choreographer;

/**
 * Must run on a looper thread, since Choreographer.getInstance is per-thread; the stored
 * choreographer serves later reposts and removal.
 */
public class StartFrameCallbackTask implements Runnable {
    public final FpsSampler sampler;

    public StartFrameCallbackTask(FpsSampler sampler) {
        this.sampler = sampler;
    }

    @Override
    public void run() {
        sampler.choreographer = Choreographer.getInstance();
        sampler.choreographer.postFrameCallback(sampler.frameCallback);
    }
}
