/*
 * Defers three kinds of work to a Runnable: saving a Page, saving an item list, or applying
 * pagination arguments to a category fragment. Each constructor fixes the kind and fills the two
 * shared Object fields. run() casts those fields back according to that kind. For the two saves,
 * DbHelper stores the data before the ResultCallback receives it with a true flag.
 */
package app.checkout2;

import java.util.ArrayList;

import category.CategoryPageCallback;
import app.checkout.ResultCallback;
import model.Page;
import model.PaginationArgs;

public final class CallbackTask implements Runnable {
    /**
     * 0 for a page, 1 for an item list, 2 for pagination; run() treats any value other than 0 and
     * 1 like 2.
     */
    public final int kind;
    public final Object payload;
    /**
     * Holds the ResultCallback for kinds 0 and 1, but the PaginationArgs for kind 2.
     */
    public final Object callback;

    public CallbackTask(ArrayList items, ResultCallback callback) {

        this.kind = 1;
        this.payload = items;
        this.callback = callback;
    }

    public CallbackTask(Page page, ResultCallback callback) {

        this.kind = 0;
        this.payload = page;
        this.callback = callback;
    }

    public CallbackTask(CategoryPageCallback pageCallback, PaginationArgs pagination) {

        this.kind = 2;
        this.payload = pageCallback;
        this.callback = pagination;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                DbHelper.savePage((Page)this.payload);
                ((ResultCallback)this.callback).onResult(true, this.payload);
                break;
            case 1:
                DbHelper.saveItemList((ArrayList)this.payload);
                ((ResultCallback)this.callback).onResult(true, this.payload);
                break;
            default:
                CategoryPageCallback pageCallback = (CategoryPageCallback)this.payload;
                PaginationArgs pagination = (PaginationArgs)this.callback;
                // The new arguments are stored on the fragment first, so the reload or redisplay
                // below already uses them.
                pageCallback.fragment.paginationArgs = pagination;
                if (pageCallback.fragment.shouldReload()) {
                    // A reload restarts at page 1 before loading the collection again;
                    // onPaginationSet is called after either branch.
                    pageCallback.fragment.page = 1;
                    pageCallback.fragment.loadPage(pageCallback.fragment.collectionId, true);
                } else {
                    pageCallback.fragment.showCurrentItems();
                }

                pageCallback.fragment.onPaginationSet();
        }
    }
}
