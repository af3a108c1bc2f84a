package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A stored shop page, also the content of a product detail tab named by its handle; translation replaces its title and description. */
public class Page extends RealmObject {
    @PrimaryKey
    public String id;
    public String handle;
    public String title;
    public String description;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
