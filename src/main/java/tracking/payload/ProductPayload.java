/*
 * Builds a tracking payload for either a product or a collection, chosen by the type string, and
 * fills only that kind's fields from the local database. The id is parsed through AppHelper even
 * when the lookup finds nothing, so the id is then sent without details.
 */
package tracking.payload;

import com.google.gson.annotations.SerializedName;
import com.belrito.base.util.AppHelper;

import app.checkout2.DbHelper;

import io.realm.Realm;

import model.Product;

public class ProductPayload extends BasePayload {
    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_title")
    private String productTitle;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("url")
    private String url;

    @SerializedName("collection_id")
    private String collectionId;

    @SerializedName("collection_title")
    private String collectionTitle;

    public ProductPayload(String id, String type) {
        // Only PRODUCT and CATEGORY are handled; any other type, or null, leaves every field
        // beyond BasePayload's null.
        if ("PRODUCT".equals(type)) {
            Product product = DbHelper.getProduct(Realm.getDefaultInstance(), id);
            this.productId = String.valueOf(AppHelper.parseProductId(id));
            if (product != null) {
                this.productTitle = product.getTitle();
                this.imageUrl = product.getImageUrl();
                this.url = product.getUrl();
            }
        } else if ("CATEGORY".equals(type)) {
            model.Collection collection = DbHelper.getCollection(Realm.getDefaultInstance(), id);
            this.collectionId = String.valueOf(AppHelper.parseCollectionId(id));
            if (collection != null) {
                this.collectionTitle = collection.getTitle();
                // A collection without an image sends imageUrl as null.
                this.imageUrl = collection.getImage() == null ? null : collection.getImage().getUrl();
            }
        }
    }
}
