package app.checkout;

import java.util.ArrayList;

import model.TagItem;
import typeref.TypeReference;

/**
 * The subclass carries the full generic type ArrayList<TagItem>. The AppInitializer argument is
 * not used.
 */
public class ProductListTypeToken extends TypeReference<ArrayList<TagItem>> {
    public ProductListTypeToken(AppInitializer appInitializer) {}
}
