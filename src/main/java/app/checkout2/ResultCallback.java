/*
 * Receives products with a cursor, count and next-page flag; the first three may be null.
 */
package app.checkout2;

import androidx.annotation.Nullable;

import java.util.List;

import model.Product;

public interface ResultCallback {
    void onResult(@Nullable List<Product> products, @Nullable String cursor, @Nullable Integer count, Boolean hasNextPage);
}
