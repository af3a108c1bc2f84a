package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A message of the app to its users, keyed by id so its read state survives reloads. */
public class MessageItem extends RealmObject {
    @PrimaryKey
    public String id;
    public String date;
    public String title;
    public String level;
    public boolean read;

    public boolean isRead() {
        return read;
    }
}
