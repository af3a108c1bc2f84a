package z8;

import io.realm.RealmObject;

/** A stored model the model of io.realm.s1_2 links to; no file shows its fields. */
public class z0_2 extends RealmObject {
}
