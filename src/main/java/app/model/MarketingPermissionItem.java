package app.model;

import io.realm.RealmObject;

/** Which marketing permissions the app asks for, and the label it shows. */
public class MarketingPermissionItem extends RealmObject {
    public boolean email;
    public boolean sms;
    public String label;

    public void setEmail(boolean email) {
        this.email = email;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
