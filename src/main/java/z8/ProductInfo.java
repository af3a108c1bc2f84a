package z8;

import io.realm.RealmObject;

/** A stored piece of product information, listed by a ProductInfoGroup; no file reads its fields. */
public class ProductInfo extends RealmObject {
}
