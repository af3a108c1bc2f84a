package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A gift card applied to the checkout, kept until it is removed. */
public class GiftCardRecord extends RealmObject {
    @PrimaryKey
    public String id;
    public String code;
}
