package model;

import io.realm.RealmObject;

/** One selected option of a variant, such as size M. */
public class VariantOption extends RealmObject {
    public String name;
    public String value;

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }
}
