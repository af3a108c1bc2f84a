package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A stored blog article; translation replaces its title and description. */
public class Article extends RealmObject {
    @PrimaryKey
    public String id;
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
