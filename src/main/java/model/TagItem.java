package model;

import io.realm.RealmObject;

/** One string value of a stored list, such as a feature tag, a version or a review sort option. */
public class TagItem extends RealmObject {
    public String value;

    public TagItem() {
    }

    public TagItem(String value) {
        this.value = value;
    }
}
