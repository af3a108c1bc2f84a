package app.checkout;

import androidx.annotation.Nullable;

import com.belrito.BelritoApplication;

import app.checkout2.CategoryCallback;
import app.checkout2.DbHelper;
import app.checkout2.ProductMapper;
import network.ApiResult;
import com.shopify.buy3.Storefront.w5_2;
import com.shopify.buy3.Storefront.x7_2;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the product items of a successful response, appends them to products, saves them and passes
 * the save result to the listener.
 */
public class ProductListLoadTask implements Runnable {

    public final ApiResult response;
    public final ArrayList products;
    public final CategoryCallback listener;

    public ProductListLoadTask(ApiResult response, ArrayList products, CategoryCallback listener) {
        this.response = response;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The cast is unchecked, so response must be a SuccessResult or this throws
        // ClassCastException.
        List<w5_2> productEdges =
                ((x7_2) ((ApiResult.SuccessResult) response).response.data).o();
        // products is changed in place.
        products.addAll(ProductMapper.fromItems(productEdges, BelritoApplication.instance.currency));
        Realm.getDefaultInstance();
        DbHelper.saveAll(products, new ResultCallback() {
            @Override
            public void onResult(boolean success, @Nullable Object... args) {
                listener.onCategoryResult(success);
            }
        });
    }
}
