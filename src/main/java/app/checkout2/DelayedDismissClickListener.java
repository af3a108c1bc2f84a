package app.checkout2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belrito.base.activity.BelritoBaseActivity;

/**
 * Dismisses the helper's dialog and runs the task 500 ms later. Every mode dismisses first; the
 * mode picks the handler and the wrapper around the task.
 */
public final class DelayedDismissClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialogHelper holder;
    public final Runnable task;
    public DelayedDismissClickListener(AlertDialogHelper argHolder, Runnable argTask, int argMode) {
        this.mode = argMode;

        holder = argHolder;
        task = argTask;
    }

    @Override
    public final void onClick(View view) {
        AlertDialogHelper helper;
        Runnable runnable;
        switch(this.mode) {
            case 0:
                helper = holder;
                runnable = this.task;
                helper.dialog.dismiss();
                (new Handler()).postDelayed(new DelayedRunnable(runnable, 0), 500L);
                break;
            case 1:
                helper = holder;
                runnable = this.task;
                helper.dialog.dismiss();
                (new Handler()).postDelayed(new GuardedRunnable(runnable, 0), 500L);
                break;
            case 2:
                helper = holder;
                runnable = this.task;
                helper.dialog.dismiss();
                (new Handler(Looper.getMainLooper())).postDelayed(runnable, 500L);
                break;
            case 3:
                helper = holder;
                runnable = this.task;
                helper.dialog.dismiss();
                // Modes 3 and 4 post nothing when the task is null.
                if (runnable != null) {
                    try {
                        ((BelritoBaseActivity)helper.activity).getHandler().postDelayed(new RunnableWrapper(runnable, 0), 500L);
                    } catch (Exception e) {
                        ((Activity)helper.activity).runOnUiThread(runnable);
                    }
                }
                break;
            case 4:
                helper = holder;
                runnable = this.task;
                helper.dialog.dismiss();
                if (runnable != null) {
                    try {
                        ((BelritoBaseActivity)helper.activity).getHandler().postDelayed(new GuardedRunnable(runnable, 1), 500L);
                    } catch (Exception e) {
                    }
                }
                break;
            case 5:
                helper = holder;
                runnable = this.task;
                helper.dialog.dismiss();
                (new Handler()).postDelayed(new DelayedRunnable(runnable, 1), 500L);
                break;
            case 6:
                helper = holder;
                runnable = this.task;
                helper.dialog.dismiss();
                (new Handler()).postDelayed(new RunnableWrapper(runnable, 1), 500L);
                break;
            case 7:
                helper = holder;
                runnable = this.task;
                helper.dialog.dismiss();
                (new Handler()).postDelayed(new GuardedRunnable(runnable, 4), 500L);
                break;
            case 8:
                helper = holder;
                runnable = this.task;
                helper.dialog.dismiss();
                (new Handler()).postDelayed(new GuardedRunnable(runnable, 2), 500L);
                break;
            case 9:
                helper = holder;
                runnable = this.task;
                helper.dialog.dismiss();
                (new Handler()).postDelayed(new RunnableWrapper(runnable, 2), 500L);
                break;
            case 10:
                helper = holder;
                runnable = this.task;
                helper.dialog.dismiss();
                (new Handler()).postDelayed(new GuardedRunnable(runnable, 3), 500L);
                break;
            case 11:
                helper = holder;
                runnable = this.task;
                helper.dialog.dismiss();
                (new Handler()).postDelayed(new DelayedRunnable(runnable, 2), 500L);
                break;
            case 12:
                helper = holder;
                runnable = this.task;
                helper.dialog.dismiss();
                ((BelritoBaseActivity)helper.activity).getHandler().postDelayed(runnable, 500L);
                break;
            default:
                helper = holder;
                runnable = this.task;
                helper.dialog.dismiss();
                ((BelritoBaseActivity)helper.activity).getHandler().postDelayed(runnable, 500L);
        }
    }
}
