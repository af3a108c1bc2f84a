package app.queries;

import com.shopify.buy3.b_2;

/** The fields of a collection node: ...on Collection{title,handle,description,image{originalSrc}}. */
public final class CollectionNodesDefinition implements b_2.y5_2 {
    public static final CollectionNodesDefinition INSTANCE = new CollectionNodesDefinition();

    @Override
    public void f(b_2.x5_2 node) {
        node.startInlineFragment("Collection");
        node._queryBuilder.append("title,handle,description,image{originalSrc}}");
    }
}
