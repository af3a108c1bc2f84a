/*
 * Wraps one string value in a RealmObject so Realm can store it.
 */
package entity;

import io.realm.RealmObject;

/** A stored string. */
public class RealmString extends RealmObject {
    public String val;

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
