/*
 * Stored variant record of a product, exposing its fields through getters; its options and images
 * are Realm lists kept inside the record.
 */
package model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A stored variant of a product, keyed by its Storefront id; productId leads back to the product. */
public class ProductVariant extends RealmObject {
    /**
     * Primary key, so copyToRealmOrUpdate replaces a stored variant that has the same id.
     */
    @PrimaryKey
    public String id;
    public String productId;
    public String title;
    public String sku;
    /**
     * Boxed, so price and compareAtPrice may each be null.
     */
    public Double price;
    public Double compareAtPrice;
    public String currencyCode;
    /**
     * Boxed, so it may be null rather than zero; callers must check before unboxing.
     */
    public Integer quantityAvailable;
    public boolean availableForSale;
    public String optionTitle;
    public RealmList<ProductImage> images;
    public RealmList<VariantOption> options;

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getSku() {
        return sku;
    }

    public Double getPrice() {
        return price;
    }

    public Double getCompareAtPrice() {
        return compareAtPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Integer getQuantityAvailable() {
        return quantityAvailable;
    }

    public boolean isAvailableForSale() {
        return availableForSale;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public RealmList<ProductImage> getImages() {
        return images;
    }

    public RealmList<VariantOption> getOptions() {
        return options;
    }

    /**
     * Returns the same list as getOptions, not a filtered one.
     */
    public RealmList<VariantOption> getSelectedOptions() {
        return options;
    }
}
