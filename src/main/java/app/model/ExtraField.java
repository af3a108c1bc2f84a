package app.model;

import io.realm.RealmObject;

/** One key and value of a stored map, such as a notification's data. */
public class ExtraField extends RealmObject {
    public String key;
    public String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
