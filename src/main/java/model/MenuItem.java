/*
 * Stored menu entry that also serves as a ShopneyTabbar tab, exposing its fields through getters.
 */
package model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A stored menu entry; sub-items of a group carry the group's id as parentId. */
public class MenuItem extends RealmObject implements com.belrito.base.view.ShopneyTabbar.Tab {
    @PrimaryKey
    public String id;
    public String parentId;
    public String menuType;
    public String title;
    public String titleColor;
    public String selectedValue;
    /**
     * Child entries held as a Realm list inside this record.
     */
    public RealmList<MenuItem> subItems;

    public String getId() {
        return id;
    }

    /**
     * Same value as getId.
     */
    public String getMenuId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getMenuType() {
        return menuType;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public RealmList<MenuItem> getSubItems() {
        return subItems;
    }
}
