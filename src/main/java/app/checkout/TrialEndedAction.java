package app.checkout;

import android.app.Activity;

/** The shop's trial has ended: the app can't go on, and its starting screen closes. */
public final class TrialEndedAction implements Runnable {
    public static final TrialEndedAction instance = new TrialEndedAction();

    @Override
    public void run() {
        if (AppInitializer.appContext instanceof Activity) {
            ((Activity) AppInitializer.appContext).finish();
        }
    }
}
