package app.checkout;

import app.checkout2.DbHelper;
import com.shopify.buy3.RetryHandler;
import com.shopify.graphql.support.AbstractResponse;
import kotlin.jvm.functions.Function1;
import model.Page;
import com.shopify.buy3.GraphCallResult;

/**
 * Kind 0 answers the checkout attributes update like the other checkout mutations. Kind 1 sets
 * up the retry of the shipping rates query: up to 10 more sends while kind 3 holds, that is while
 * the checkout's shipping rates are not ready yet. Kind 2 takes the shop page of a product detail
 * tab: it is stored and the listener gets true and the page, or false.
 */
public final class ProductListCallback implements Function1 {
    public final StatusCallback listener;
    public final int kind;

    public ProductListCallback(StatusCallback listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return new MutationReplyHandler(null, listener, 16).invoke(obj);
            case 1:
                ((RetryHandler.Builder) obj).maxCount(10).whenResponse(new ProductListCallback(null, 3));
                return kotlin.Unit.INSTANCE;
            case 2:
                AbstractResponse page = obj instanceof GraphCallResult.Success && ((GraphCallResult.Success) obj).response.data != null
                        ? (AbstractResponse) ((GraphCallResult.Success) obj).response.data.get("pageByHandle") : null;
                if (page == null) {
                    listener.onResult(false);
                    return kotlin.Unit.INSTANCE;
                }
                Page tab = new Page();
                tab.id = page.getId().id;
                tab.handle = (String) page.get("handle");
                tab.title = (String) page.get("title");
                tab.description = (String) page.get("body");
                DbHelper.savePage(tab);
                listener.onResult(true, tab);
                return kotlin.Unit.INSTANCE;
            default:
                GraphCallResult.Success result = (GraphCallResult.Success) obj;
                if (result.response.data == null || ((com.shopify.buy3.Storefront.QueryRoot) result.response.data).getNode() == null) {
                    return false;
                }
                com.shopify.buy3.Storefront.AvailableShippingRates rates = ((com.shopify.buy3.Storefront.Checkout) ((com.shopify.buy3.Storefront.QueryRoot) result.response.data).getNode()).getAvailableShippingRates();
                return rates != null && Boolean.FALSE.equals(rates.get("ready"));
        }
    }
}
