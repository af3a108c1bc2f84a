package category;

import android.os.Handler;
import android.os.Looper;

import com.belrito.base.fragment.BaseListFragment;

import app.checkout2.CallbackTask;
import model.PaginationArgs;

/**
 * Hands the paging of a product list to its fragment on the main thread, where CallbackTask sets
 * it and then loads the first page or shows the items the fragment has.
 */
public final class CategoryPageCallback {
    public final BaseListFragment fragment;

    public CategoryPageCallback(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    public void onPaginationArgs(PaginationArgs paginationArgs) {
        new Handler(Looper.getMainLooper()).post(new CallbackTask(this, paginationArgs));
    }
}
