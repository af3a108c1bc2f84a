package listeners;

import app.checkout2.AlertDialogHelper;

import com.belrito.R;
import com.belrito.base.fragment.BaseFragment;

/**
 * Runs on the main thread for a fragment with the results of a failed request. Kind 6 shows the
 * failure's message, results[0], or the general error when there is none.
 */
public final class UiTask implements Runnable {
    public final BaseFragment fragment;
    public final Object[] results;
    public final int kind;

    public UiTask(BaseFragment fragment, Object[] results, int kind) {
        this.fragment = fragment;
        this.results = results;
        this.kind = kind;
    }

    @Override
    public void run() {
        String message = results != null && results.length > 0 && results[0] instanceof String
                ? (String) results[0] : fragment.getString(R.string.ann_error_has_occured);
        new AlertDialogHelper(fragment.getFragmentContext()).showAlert(message, fragment.getString(R.string.button_title_ok), null, true);
    }
}
