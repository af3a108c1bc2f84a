/*
 * Turns a Storefront call result into Product models for a recommendation list. invoke maps each
 * returned node through ProductMapper and saves the mapped products with DbHelper. It then hands
 * the outcome to the ResultCallback on the main looper. query is used only in the error report.
 */
package app.checkout;

import android.os.Handler;
import android.os.Looper;

import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import app.checkout2.DbHelper;
import app.checkout2.ProductMapper;
import kotlin.jvm.functions.Function1;
import model.Product;
import com.shopify.buy3.GraphCallResult;

/**
 * The products Shopify recommends with one came: they are stored, so that their detail can open,
 * and the listener gets true and the list on the main thread, or false.
 */
public final class RecommendedCallback implements Function1 {
    public final Storefront.QueryRootQuery query;
    public final ResultCallback listener;

    public RecommendedCallback(Storefront.QueryRootQuery query, ResultCallback listener) {
        this.query = query;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object obj) {
        ArrayList<Product> products = new ArrayList<>();
        // Success needs both a Success result and non-null data, so an error result and an empty
        // response both take the failure branch.
        boolean success = obj instanceof GraphCallResult.Success && ((GraphCallResult.Success) obj).response.data != null;
        if (success) {
            List nodes = (List) ((GraphCallResult.Success) obj).response.data.get("productRecommendations");
            // If productRecommendations is missing, the loop does nothing: success stays true with
            // an empty list, and an empty list is saved.
            for (Object node : nodes == null ? new ArrayList<>() : nodes) {
                Product product = ProductMapper.fromStorefront((Storefront.Product) node);
                // Nodes the mapper turns into null are skipped, so the list can be shorter than
                // the reply.
                if (product != null) {
                    products.add(product);
                }
            }
            DbHelper.saveList(products);
        } else {
            ErrorReporter.report(query, obj, "Shopify", "productRecommendations", null);
        }
        // On failure the listener still gets the empty products list as data, not a bare false.
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(success, products));
        // Function1 must return a value, and Unit stands for none.
        return kotlin.Unit.INSTANCE;
    }
}
