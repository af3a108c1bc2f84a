package util;

/**
 * Utility class to work with pairs.
 */
public class Pair<F, S> {

    /**
     * Both fields are final, so a pair is fixed once constructed.
     */
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

}
