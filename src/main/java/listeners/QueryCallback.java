package listeners;

import app.checkout.StatusCallback;

import com.belrito.base.fragment.CommonShippingFragment;

/**
 * The answer to the shipping fragment's address update (kind 2). The updated checkout is already
 * the app's; a failure shows its message on the fragment's screen while it is attached.
 */
public final class QueryCallback implements StatusCallback {
    public final CommonShippingFragment fragment;
    public final int kind;

    public QueryCallback(CommonShippingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        if (!success && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new UiTask(fragment, results, 6));
        }
    }
}
