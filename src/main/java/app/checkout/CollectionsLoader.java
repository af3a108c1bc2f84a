/*
 * Turns one page of a Shopify collections query result into mapped collection records and keeps
 * requesting pages until the last one. Each usable edge node is mapped with the app's category
 * list, and the results are appended to the shared `collections` list. If the page info reports
 * another page, the last edge's cursor and that same list go to
 * AppInitializer.loadShopCollections. Otherwise the accumulated list is handed to
 * DbHelper.saveCollectionItems. A failed call or a response with GraphQL errors is reported under
 * loadShopifyCollections, and the callback gets false.
 */
package app.checkout;

import android.content.Context;

import com.belrito.BelritoApplication;

import com.shopify.buy3.GraphCallResult;
import io.swagger.client.model.CategoryDto;
import app.checkout2.CategoryCallback;
import store.CollectionMapper;
import app.checkout2.DbHelper;

import java.util.ArrayList;
import java.util.List;

public final class CollectionsLoader implements kotlin.jvm.functions.Function1 {
    public final com.shopify.buy3.Storefront.QueryRootQuery query;
    public final CategoryCallback callback;
    /**
     * Accumulates mapped collections across pages. It is passed unchanged to
     * AppInitializer.loadShopCollections, so each page's results are added before the next request
     * is made.
     */
    public final ArrayList collections;
    public final Context context;

    @Override
    public final Object invoke(final Object respObj) {

        GraphCallResult response = (GraphCallResult) respObj;
        if (response instanceof GraphCallResult.Success) {

            // A response flagged with errors is reported together with the original query, and its
            // data is never read.
            if(((GraphCallResult.Success) response).response.hasErrors) {
                ErrorReporter.report(query, response, "Shopify", "loadShopifyCollections", null);
                callback.onCategoryResult(false);
            } else {
                com.shopify.buy3.Storefront.QueryRoot resData = (com.shopify.buy3.Storefront.QueryRoot) ((GraphCallResult.Success) response).response.data;
                // The connection object is kept because its pageInfo is read after the edges are
                // mapped.
                com.shopify.buy3.Storefront.CollectionConnection collectionsConnection = (com.shopify.buy3.Storefront.CollectionConnection) resData.get("collections");
                ArrayList<com.shopify.buy3.Storefront.CollectionEdge> edgeList = (ArrayList<com.shopify.buy3.Storefront.CollectionEdge>) ((com.shopify.buy3.Storefront.CollectionConnection) resData.get("collections")).getEdges();

                // An empty page reports success at once, without calling
                // DbHelper.saveCollectionItems.
                if (edgeList.size() > 0) {
                    // The same category list from the application instance is given to
                    // CollectionMapper.map for every node on the page.
                    List<CategoryDto> categories = BelritoApplication.instance.categories;
                    final io.realm.RealmList products = new io.realm.RealmList<>();

                    // Null edges, and edges whose getNode() returns null, are skipped rather than
                    // mapped.
                    for (com.shopify.buy3.Storefront.CollectionEdge ode : edgeList) {
                        if (ode != null && ode.getNode() != null)
                            products.add(CollectionMapper.map(ode.getNode(), categories));
                    }

                    // The list is appended before the paging decision, so both the next-page
                    // branch and the save branch see this page's items.
                    collections.addAll(products);
                    // The cursor comes from the last raw edge, including an edge that was skipped
                    // above. The next request starts after it.
                    final String cursor = (String) edgeList.get(edgeList.size() - 1).get("cursor");

                    com.shopify.buy3.Storefront.PageInfo pageInfo = (com.shopify.buy3.Storefront.PageInfo) collectionsConnection.get("pageInfo");

                    // Keep paging while more collections are available, then persist them
                    if (pageInfo.getHasNextPage()) {
                        // The callback is not called here; the outcome of this load is reported
                        // only when a later page ends the chain.
                        AppInitializer.loadShopCollections(context, cursor, callback, collections);
                    } else {
                        io.realm.Realm.getDefaultInstance();
                        // On the final page the callback is wrapped in a BooleanResultAdapter and
                        // handed to the save, so the result comes from the save and not from this
                        // method.
                        DbHelper.saveCollectionItems(collections, new BooleanResultAdapter(callback));
                    }
                    // Returning here keeps the true at the end of this branch for empty pages
                    // only.
                    return kotlin.Unit.INSTANCE;
                }
                callback.onCategoryResult(true);
            }


        } else {
            // Anything other than GraphCallResult.Success is reported the same way as a response
            // with query errors.
            ErrorReporter.report(query, response, "Shopify", "loadShopifyCollections", null);
            callback.onCategoryResult(false);
        }
        return kotlin.Unit.INSTANCE;
    }

    public CollectionsLoader(com.shopify.buy3.Storefront.QueryRootQuery query, CategoryCallback callback, java.util.ArrayList collections, android.content.Context context) {
        this.query = query;
        this.callback = callback;
        this.collections = collections;
        this.context = context;
    }

}
