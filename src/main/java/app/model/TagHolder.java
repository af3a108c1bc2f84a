package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import model.TagItem;

/** A stored list of strings, such as the feature flags. */
public class TagHolder extends RealmObject {
    public RealmList<TagItem> tags;
}
