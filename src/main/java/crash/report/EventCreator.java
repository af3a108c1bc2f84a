package crash.report;

/**
 * Builds a crash or warning event from a throwable.
 */
public interface EventCreator {
    Event2 createEvent(Throwable throwable, String level);
}
