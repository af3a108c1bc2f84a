/*
 * Estimates frames per second by counting Choreographer frame callbacks. The first callback sets a
 * baseline; once more than intervalMillis has passed, the counted frames are divided by the
 * elapsed time, clamped to 0..60, and counting restarts. The callback re-posts itself every frame
 * until removed, and sample returns the last computed rate, 0 before the first window closes.
 */
package performancemonitor;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.concurrent.TimeUnit;

public class FpsSampler implements Sampler<Float> {
    public float fps;
    public int frameCount;
    public long lastFrameTimeMillis;
    public long intervalMillis;
    public Choreographer choreographer;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            long frameTimeMs = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
            if (lastFrameTimeMillis > 0) {
                long dt = frameTimeMs - lastFrameTimeMillis;
                frameCount++;
                if (dt > intervalMillis) {
                    // E.g. 61 frames in 1016 ms gives about 60.04, clamped to 60.
                    fps = (float) (frameCount * 1000) / dt;
                    fps = Math.max(fps, 0f);
                    fps = Math.min(fps, 60f);
                    lastFrameTimeMillis = frameTimeMs;
                    frameCount = 0;
                }
            } else {
                lastFrameTimeMillis = frameTimeMs;
            }
            choreographer.postFrameCallback(this);
        }
    };

    @Override
    public Float sample() {
        return fps;
    }

    @Override
    public Float empty() {
        return 0f;
    }
}
