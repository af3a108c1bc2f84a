package variantquery;

import com.shopify.buy3.b_2;

/** A product variant node's stock: whether it is for sale and how many are available. */
public final class VariantNodeDefinition implements b_2.y5_2 {
    public static final VariantNodeDefinition INSTANCE = new VariantNodeDefinition();

    @Override
    public void f(b_2.x5_2 node) {
        node.startInlineFragment("ProductVariant");
        node._queryBuilder.append("availableForSale,quantityAvailable}");
    }
}
