package app.checkout;

import androidx.annotation.Nullable;

import app.checkout2.CategoryCallback;
import app.checkout2.DbHelper;
import app.checkout2.ProductMapper;

import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront.Node;
import com.shopify.buy3.Storefront.QueryRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.shopify.buy3.GraphCallResult;

/**
 * Adds one page of collection products to a shared list and saves it. The listener hears back
 * once the shared counter, counted up by each saved page, reaches the expected count.
 */
public class CollectionAddRunnable implements Runnable {
	public final GraphCallResult result;
	public final ArrayList items;
	public final AtomicInteger counter;
	public final int expected;
	public final CategoryCallback listener;

	public CollectionAddRunnable(GraphCallResult result, ArrayList items, AtomicInteger counter, int expected, CategoryCallback listener) {
		this.result = result;
		this.items = items;
		this.counter = counter;
		this.expected = expected;
		this.listener = listener;
	}

	@Override
	public void run() {
		// result must be a GraphCallResult.Success with non-null data; anything else throws here.
		List<Node> list = ((QueryRoot) ((GraphCallResult.Success) result).response.data).getNodes();
		// items is shared and only appended to, so each run grows it, and the save receives the
		// whole accumulated list.
		this.items.addAll(ProductMapper.mapCollections(list, BelritoApplication.sharedInstance.catalogFlag));
		ArrayList items = this.items;
		io.realm.Realm.getDefaultInstance();
		DbHelper.saveCollectionItems(items, new ResultCallback() {
			@Override
			public void onResult(boolean z, @Nullable Object... results) {
				// Each saved page counts as done; the listener hears once every page of the batch is.
				if (counter.incrementAndGet() == expected) {
					listener.onCategoryResult(z);
				}
			}
		});
	}
}
