package crash.report;

/**
 * Builds a crash or warning event from a throwable.
 */
public interface EventCreator {
    CrashEvent createEvent(Throwable throwable, String level);
}
