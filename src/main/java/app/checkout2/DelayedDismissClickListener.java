/*
 * Closes the dialog held by an AlertDialogHelper and runs a task 500 ms later, with mode choosing
 * the handler and the wrapper around the task. Every branch dismisses first and then schedules.
 * The wrappers DelayedRunnable, GuardedRunnable and RunnableWrapper get their own mode number,
 * which decides whether a null task is skipped or a failing one is caught.
 */
package app.checkout2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belrito.base.activity.BelritoBaseActivity;

public final class DelayedDismissClickListener implements View.OnClickListener {
    /**
     * Selects a branch in onClick; values outside 0 to 12 fall to the default branch, which does
     * the same as 12.
     */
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
        switch(this.mode) {
            case 0:
                holder.dialog.dismiss();
                (new Handler()).postDelayed(new DelayedRunnable(task, 0), 500L);
                break;
            case 1:
                holder.dialog.dismiss();
                (new Handler()).postDelayed(new GuardedRunnable(task, 0), 500L);
                break;
            case 2:
                holder.dialog.dismiss();
                (new Handler(Looper.getMainLooper())).postDelayed(task, 500L);
                break;
            case 3:
                holder.dialog.dismiss();
                // With no task nothing is scheduled; only the dialog is closed.
                if (task != null) {
                    // If the cast to BelritoBaseActivity or the post throws, the task runs through
                    // runOnUiThread instead, without the 500 ms delay.
                    try {
                        ((BelritoBaseActivity)holder.activity).getHandler().postDelayed(new RunnableWrapper(task, 0), 500L);
                    } catch (Exception e) {
                        ((Activity)holder.activity).runOnUiThread(task);
                    }
                }
                break;
            case 4:
                holder.dialog.dismiss();
                if (task != null) {
                    // Here an exception from the cast or the post is swallowed, and the task is
                    // then not run at all.
                    try {
                        ((BelritoBaseActivity)holder.activity).getHandler().postDelayed(new GuardedRunnable(task, 1), 500L);
                    } catch (Exception e) {
                    }
                }
                break;
            case 5:
                holder.dialog.dismiss();
                (new Handler()).postDelayed(new DelayedRunnable(task, 1), 500L);
                break;
            case 6:
                holder.dialog.dismiss();
                (new Handler()).postDelayed(new RunnableWrapper(task, 1), 500L);
                break;
            case 7:
                holder.dialog.dismiss();
                (new Handler()).postDelayed(new GuardedRunnable(task, 4), 500L);
                break;
            case 8:
                holder.dialog.dismiss();
                (new Handler()).postDelayed(new GuardedRunnable(task, 2), 500L);
                break;
            case 9:
                holder.dialog.dismiss();
                (new Handler()).postDelayed(new RunnableWrapper(task, 2), 500L);
                break;
            case 10:
                holder.dialog.dismiss();
                (new Handler()).postDelayed(new GuardedRunnable(task, 3), 500L);
                break;
            case 11:
                holder.dialog.dismiss();
                (new Handler()).postDelayed(new DelayedRunnable(task, 2), 500L);
                break;
            case 12:
                // Posts through the activity's own handler, so holder.activity must be a
                // BelritoBaseActivity or the cast throws.
                holder.dialog.dismiss();
                ((BelritoBaseActivity)holder.activity).getHandler().postDelayed(task, 500L);
                break;
            default:
                holder.dialog.dismiss();
                ((BelritoBaseActivity)holder.activity).getHandler().postDelayed(task, 500L);
        }
    }
}
