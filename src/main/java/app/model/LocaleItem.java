package app.model;

import io.realm.RealmObject;

/** A language of the shop. */
public class LocaleItem extends RealmObject {
    public String code;
    public String name;
    public String flag;
    public boolean enabled;
    public boolean defaultLocale;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDefault() {
        return defaultLocale;
    }
}
