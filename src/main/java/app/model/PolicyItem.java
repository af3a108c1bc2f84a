/*
 * Stored title and body of one shop policy; ShopInfo keeps a list of these.
 */
package app.model;

import io.realm.RealmObject;

/** A shop policy. */
public class PolicyItem extends RealmObject {
    public String title;
    public String body;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
