/*
 * Selects, for each node of a nodes query, the title, handle, description and image source of
 * nodes that are collections.
 */
package app.queries;

import com.shopify.buy3.Storefront;

/** The fields of a collection node: ...on Collection{title,handle,description,image{originalSrc}}. */
public final class CollectionNodesDefinition implements Storefront.NodeQueryDefinition {
    /**
     * Stateless, so one shared instance serves every query; QueryDefinitions passes it.
     */
    public static final CollectionNodesDefinition INSTANCE = new CollectionNodesDefinition();

    @Override
    public void define(Storefront.NodeQuery node) {
        node.startInlineFragment("Collection");
        // The trailing brace closes the inline fragment opened by startInlineFragment.
        node._queryBuilder.append("title,handle,description,image{originalSrc}}");
    }
}
