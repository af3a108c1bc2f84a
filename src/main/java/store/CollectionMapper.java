package store;

import com.shopify.buy3.b_2;

import java.util.List;

import graphql.ResponseData;
import io.swagger.client.model.CategoryDto;
import model.Collection;
import model.ProductImage;

/** Makes the stored form of a Storefront collection, which the app's categories know by the same id. */
public final class CollectionMapper {
    public static Collection map(b_2.g2_2 node, List<CategoryDto> categories) {
        Collection collection = new Collection();
        collection.id = node.getId().a;
        collection.categoryID = collection.id;
        collection.handle = (String) node.c("handle");
        collection.title = (String) node.c("title");
        ResponseData image = (ResponseData) node.c("image");
        if (image != null) {
            collection.image = new ProductImage();
            collection.image.url = (String) image.c("originalSrc");
        }
        return collection;
    }
}
