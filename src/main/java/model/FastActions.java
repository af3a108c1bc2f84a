package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** The stored quick actions, one record. */
public class FastActions extends RealmObject {
    @PrimaryKey
    public String id = "fastActions";
}
