package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored shop collection, keyed by its Storefront id; categoryID is the id the app's own menus
 * and categories give it.
 */
public class Collection extends RealmObject {
    @PrimaryKey
    public String id;
    public String categoryID;
    public String handle;
    public String title;
    public ProductImage image;

    public String getId() {
        return id;
    }

    /** The Storefront id, which product list requests take. */
    public String getRemoteId() {
        return id;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getTitle() {
        return title;
    }

    public ProductImage getImage() {
        return image;
    }
}
