package model;

import io.realm.RealmObject;

/** An image of a product or variant, stored inside them. */
public class ProductImage extends RealmObject {
    public String id;
    public String url;
    public String productId;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getProductId() {
        return productId;
    }
}
