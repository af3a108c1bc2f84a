/*
 * A Realm object filled through its setters, one for each field.
 */
package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** The instalment offer shown under prices, with its options. */
public class InstalmentConfigItem extends RealmObject {
    public boolean enabled;
    public String title;
    public String currency;
    /**
     * count is boxed, so it stays null when no count is given, while enabled is primitive and
     * defaults to false.
     */
    public Integer count;
    /**
     * The options are key and value pairs stored as ExtraField objects.
     */
    public RealmList<ExtraField> options;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setOptions(RealmList<ExtraField> options) {
        this.options = options;
    }
}
