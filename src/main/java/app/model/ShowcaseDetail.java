package app.model;

import io.realm.RealmObject;

/** One entry of a showcase: a product, a category, a discount and so on, by type and value. */
public class ShowcaseDetail extends RealmObject {
    public String id;
    public String value;
    public String type;
    public model.ProductImage price;
    public String imageUrl;
    public String iconUrl;
    public String label;
    public String description;
    public String colorHex;
    public String code;
    public String amount;
    public boolean enabled;
    public String quantityText;
    public String linkText;
    public String variantId;
    public String sku;
    public String optionName;
    public String extraX;
    public String extraY;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
