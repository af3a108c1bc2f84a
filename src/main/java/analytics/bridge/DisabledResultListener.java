/*
 * Supplies one shared ResultHandler, INSTANCE, for callers that need a handler object; its
 * onResult never returns normally, whatever result it is given.
 */
package analytics.bridge;

import java.util.Objects;

import results.ResultHandler;
import results.ResultListener;

public final class DisabledResultListener implements ResultHandler {
  public static final DisabledResultListener INSTANCE = new DisabledResultListener();

  // Always fails with a NullPointerException.
  @Override
  public final void onResult(ResultListener result) {
    Objects.requireNonNull(result);
    Objects.requireNonNull(null);
    throw null;
  }
}
