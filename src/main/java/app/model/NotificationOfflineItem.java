/*
 * A Realm object filled through its setters. read is a Boolean, so an unset value stays null
 * rather than false.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** A notification that the app config carries, with its data fields. */
public class NotificationOfflineItem extends RealmObject {
    public String title;
    public String body;
    public String type;
    public String kind;
    public Boolean read;
    /**
     * The notification's map is stored as a list of ExtraField key and value pairs, kept in the
     * order they were added.
     */
    public RealmList<ExtraField> data;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public void setData(RealmList<ExtraField> data) {
        this.data = data;
    }
}
