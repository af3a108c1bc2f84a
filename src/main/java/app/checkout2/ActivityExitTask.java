/*
 * Runnable that ends the held activity in one of two ways, chosen by kind at run time: it either
 * finishes every activity in the task or acts as a back press.
 */
package app.checkout2;

import android.app.Activity;

public final class ActivityExitTask implements Runnable {
    // 0 closes every activity of the task, any other value goes back
    public final int kind;
    public final Activity activity;

    public ActivityExitTask(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.finishAffinity();
                return;
            default:
                this.activity.onBackPressed();
                return;
        }
    }
}
