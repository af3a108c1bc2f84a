package app.checkout2;

/**
 * Receives one answer: a startup step's "YES"/"OK", or a dialog's choice. LoadCallback hands it
 * on as the step to run again or next.
 */
public interface ResponseListener {
    void onResponse(Object response);
}
