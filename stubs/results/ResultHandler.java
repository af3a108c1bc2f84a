package results;

/** Stand-in for the library callback that DisabledResultListener implements. */
public interface ResultHandler {
    void onResult(ResultListener result);
}
