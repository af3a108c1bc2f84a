package performancemonitor;

/**
 * Clears the baseline and count so a restart begins a fresh window, then removes the
 * self-reposting callback; fps keeps its last value.
 */
public class StopFrameCallbackTask implements Runnable {
    public final FpsSampler sampler;

    public StopFrameCallbackTask(FpsSampler sampler) {
        this.sampler = sampler;
    }

    @Override
    public void run() {
        sampler.lastFrameTimeMillis = 0;
        sampler.frameCount = 0;
        sampler.choreographer.removeFrameCallback(sampler.frameCallback);
    }
}
