package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import model.TagItem;

/** The app versions that must update, with the update link and message. */
public class ForceUpdateInfo extends RealmObject {
    public RealmList<TagItem> items;
    public String minVersion;
    public String message;
}
