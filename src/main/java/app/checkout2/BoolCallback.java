/*
 * Single-method callback that hands a boolean outcome back to its caller.
 */
package app.checkout2;

public interface BoolCallback {
    void onFinished(boolean result);
}
