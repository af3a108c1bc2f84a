/*
 * Copies a Storefront collection's id, handle, title and image URL into a stored Collection.
 */
package store;

import com.shopify.buy3.Storefront;

import java.util.List;

import com.shopify.graphql.support.AbstractResponse;
import io.swagger.client.model.CategoryDto;
import model.Collection;
import model.ProductImage;

/** Makes the stored form of a Storefront collection, which the app's categories know by the same id. */
public final class CollectionMapper {
    public static Collection map(Storefront.Collection node, List<CategoryDto> categories) {
        Collection collection = new Collection();
        collection.id = node.getId().id;
        collection.categoryID = collection.id;
        collection.handle = (String) node.get("handle");
        collection.title = (String) node.get("title");
        // Fields are read by name from the response; with no image the collection's image stays
        // unset.
        AbstractResponse image = (AbstractResponse) node.get("image");
        if (image != null) {
            collection.image = new ProductImage();
            // The image keeps only its originalSrc URL.
            collection.image.url = (String) image.get("originalSrc");
        }
        return collection;
    }
}
