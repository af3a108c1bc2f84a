package app.checkout;

import com.shopify.buy3.Storefront.k2_2;
import com.shopify.buy3.Storefront.x5_2;
import com.shopify.buy3.Storefront.NodeQueryDefinition;
import com.shopify.buy3.Storefront.z6_2;

import com.shopify.graphql.support.GraphQlEscaper;

/**
 * Selects a Collection's product connection using a fixed count, cursor, reverse flag and sort
 * key.
 */
public final class CollectionArgsFragment implements NodeQueryDefinition, k2_2.ProductsArgumentsDefinition {

    public final int count;

    public final String afterCursor;

    public final boolean reverse;

    public final z6_2 sortKey;

    public CollectionArgsFragment(int count, String str, boolean reverse, z6_2 sortKey, int variant) {
        this.count = count;
        this.afterCursor = str;
        this.reverse = reverse;
        this.sortKey = sortKey;
    }

    @Override
    public void define(k2_2.a_2 arguments) {
        int count = this.count;
        String str = this.afterCursor;
        boolean reverse = this.reverse;
        z6_2 sortKey = this.sortKey;
        // count and reverse are primitives, so their boxed values are never null and first and
        // reverse are always written. Only after and sortKey can be left out.
        Integer num = count;
        if (num != null) {
            arguments.startArgument("first");
            arguments.this$0._queryBuilder.append(num);
        }
        if (str != null) {
            arguments.startArgument("after");
            GraphQlEscaper.appendQuotedString(arguments.this$0._queryBuilder, str);
        }
        Boolean bool = reverse;
        if (bool != null) {
            arguments.startArgument("reverse");
            arguments.this$0._queryBuilder.append(bool);
        }
        if (sortKey != null) {
            arguments.startArgument("sortKey");
            arguments.this$0._queryBuilder.append(sortKey.toString());
        }
    }

    @Override
    public void define(x5_2 fragment) {
        int count = this.count;
        String str = this.afterCursor;
        boolean reverse = this.reverse;
        z6_2 sortKey = this.sortKey;
        fragment.startInlineFragment("Collection");
        k2_2 connection = new k2_2(fragment._queryBuilder);
        queries.ProductQueryFields productConnectionFields = queries.ProductQueryFields.INSTANCE;
        // A fresh copy acts as the argument writer for the products connection. Its a() fills in
        // the argument list.
        connection.d(new CollectionArgsFragment(count, str, reverse, sortKey, 2), productConnectionFields);
        fragment._queryBuilder.append('}');
    }
}
