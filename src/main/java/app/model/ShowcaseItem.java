/*
 * One Realm row per showcase block, keyed by id, describing what the block shows and how it looks.
 * The handle, productCount, sortKey and reverse fields are the inputs for loading the block's
 * products from a collection. The details list holds the loaded entries, which
 * ShowcaseDetailsSaver sets and writes back. The remaining fields are display settings read as
 * plain values.
 */
package app.model;

import java.util.Date;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import model.ProductImage;

/** A block of the home showcase, keyed by id. A handle names the collection whose products it shows. */
public class ShowcaseItem extends RealmObject {
    /**
     * Primary key; ShowcaseDetailsSaver upserts through copyToRealmOrUpdate, which replaces the
     * stored row with the same id.
     */
    @PrimaryKey
    public String id;
    public boolean active;
    public Date createdAt;
    public Date startDate;
    public String type;
    public String handle;
    public int productCount;
    public String sortKey;
    public boolean reverse;
    /**
     * Replaced wholesale by ShowcaseDetailsSaver rather than appended to.
     */
    public RealmList<ShowcaseDetail> details;
    public String imageUrl;
    public String linkUrl;
    public String subtitle;
    public String titleColor;
    public String buttonText;
    public String detailsText;
    public String description;
    public String shape;
    public ProductImage backgroundImage;
    public boolean showTitle;
    public String icon;
    public String textAlign;
    public String badge;
    public String size;
    public String style;
    public String textLabel;
    public boolean highlight;
    public String enabledFlag;
    public String visibleFlag;
    /**
     * sizeFlag and badgeEnabled are boxed, so they can hold null as well as true or false.
     */
    public Boolean sizeFlag;
    public String extraText;
    public boolean expiresFlag;
    public String countdownColor;
    public String countdownDate;
    public String badgeStyle;
    public String badgeText;
    public String badgeIcon;
    public Boolean badgeEnabled;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getHandle() {
        return handle;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getSortKey() {
        return sortKey;
    }

    public boolean isReverse() {
        return reverse;
    }

    /**
     * Returns details under another name.
     */
    public RealmList<ShowcaseDetail> getItems() {
        return details;
    }
}
