package z8;

import io.realm.RealmObject;

/** A stored model the model of io.realm.s3_2 links to; no file shows its fields. */
public class i1_2 extends RealmObject {
}
