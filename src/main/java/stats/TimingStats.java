package stats;

/**
 * Timings of an HTTP exchange. No capture fills them yet, so a response carries none.
 */
public class TimingStats {
}
