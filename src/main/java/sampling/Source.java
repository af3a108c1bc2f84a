package sampling;

/**
 * Takes one sample.
 */
public interface Source<T> {
    T sample() throws Exception;
}
