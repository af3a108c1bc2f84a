package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** One option of a product, such as size, with its values. */
public class ProductVariantType extends RealmObject {
    public String name;
    public RealmList<String> values;

    public void setName(String name) {
        this.name = name;
    }
}
