package variantquery;

import com.shopify.buy3.Storefront;

/** A product variant node's stock: whether it is for sale and how many are available. */
public final class VariantNodeDefinition implements Storefront.NodeQueryDefinition {
    public static final VariantNodeDefinition INSTANCE = new VariantNodeDefinition();

    @Override
    public void define(Storefront.NodeQuery node) {
        node.startInlineFragment("ProductVariant");
        node._queryBuilder.append("availableForSale,quantityAvailable}");
    }
}
