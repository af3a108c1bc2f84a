/*
 * Adapts a ResultCallback to a CategoryCallback by passing on only the success flag and dropping
 * any reply values.
 */
package app.checkout;

import androidx.annotation.Nullable;

import app.checkout2.CategoryCallback;

public class CategoryResultAdapter implements ResultCallback {

	public final CategoryCallback listener;

	public CategoryResultAdapter(CategoryCallback productCallback) {
		this.listener = productCallback;
	}

	@Override
	public void onResult(boolean success, @Nullable Object... reply) {
		listener.onCategoryResult(success);
	}
}
