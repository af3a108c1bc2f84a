package app.model;

import io.realm.RealmObject;

/** A language of the shop. */
public class LocaleItem extends RealmObject {
    public String code;
    public String name;
    /** Whether this is the shop's primary language. */
    public Boolean flag;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    /** A stored locale is one the shop publishes. */
    public boolean isEnabled() {
        return code != null;
    }

    public boolean isDefault() {
        return Boolean.TRUE.equals(flag);
    }
}
