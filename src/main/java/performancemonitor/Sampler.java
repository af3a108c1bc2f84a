package performancemonitor;

/**
 * sample measures and may throw; empty returns a placeholder without measuring.
 */
public interface Sampler<T> {

    T sample() throws Exception;

    T empty();
}
