package performancemonitor;

import android.os.Build;

// Samples only below Android O, otherwise returns the sampler's empty value
public final class ApiLevelSampler<T> {

    /**
     * Evaluated once per instance; on Android O and above the delegate's sample() is never called.
     */
    public final boolean usesLegacyPath = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;

    public final Sampler<T> delegate;

    public ApiLevelSampler(Sampler<T> delegate) {
        this.delegate = delegate;
    }

    public T sample() throws Exception {
        return usesLegacyPath ? delegate.sample() : delegate.empty();
    }
}
