/*
 * Stored product record read through plain getters, several of them aliases for the same field.
 * Translation writes new text in through setName and setDescription, and the product screen's
 * buttons read its availability and flip its favorite flag inside a Realm transaction.
 */
package model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A stored shop product, keyed by its Storefront id. */
public class Product extends RealmObject {
    @PrimaryKey
    public String id;
    public String title;
    public String description;
    public String handle;
    public String vendor;
    public String productType;
    /**
     * Boxed, so a product may have no price (null); comparePrice works the same way.
     */
    public Double price;
    public Double comparePrice;
    public String priceText;
    public String oldPriceText;
    public String currencyCode;
    public String imageUrl;
    public String url;
    public String shippingInfo;
    public boolean availableForSale;
    /**
     * FavoriteClickListener flips this and writes the record back with copyToRealmOrUpdate inside
     * one transaction.
     */
    public boolean favorite;
    public boolean stockUnlimited;
    public RealmList<ProductImage> images;
    public RealmList<ProductVariant> variants;
    public RealmList<ProductVariantType> variantTypes;
    public RealmList<String> tags;
    public RealmList<String> collections;

    public String getId() {
        return id;
    }

    /**
     * Same value as getId; getCurrency, getProductUrl and isAvailable are likewise aliases of the
     * getters just before them.
     */
    public String getProductId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The translated title replaces the title. */
    public void setName(String name) {
        this.title = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHandle() {
        return handle;
    }

    public String getVendor() {
        return vendor;
    }

    public String getProductType() {
        return productType;
    }

    public Double getPrice() {
        return price;
    }

    public Double getComparePrice() {
        return comparePrice;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getOldPriceText() {
        return oldPriceText;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrency() {
        return currencyCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getProductUrl() {
        return url;
    }

    public String getShippingInfo() {
        return shippingInfo;
    }

    public boolean isAvailableForSale() {
        // False sends the add-to-cart button down the back-in-stock path instead of adding to the
        // cart.
        return availableForSale;
    }

    public boolean isAvailable() {
        return availableForSale;
    }

    /** Whether the shop sells the product without counting its stock. */
    public boolean isStockUnlimited() {
        return stockUnlimited;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public RealmList<ProductImage> getImages() {
        return images;
    }

    public RealmList<ProductVariant> getVariants() {
        return variants;
    }

    public RealmList<ProductVariantType> getVariantTypes() {
        return variantTypes;
    }

    public RealmList<String> getTags() {
        return tags;
    }

    /** The tags joined with commas, for tag searches. */
    public String getTagsText() {
        // A null list gives the empty string, as does an empty list; for the tags summer and sale
        // the text is "summer,sale".
        return tags == null ? "" : String.join(",", tags);
    }

    public RealmList<String> getCollections() {
        return collections;
    }
}
