package app.checkout2;

/**
 * The login screen's listener for the backend's mobile login; MobileLoginCallback hands the
 * outcome to the screen's own implementation on its UI thread.
 */
public interface LoginCallback {
}
