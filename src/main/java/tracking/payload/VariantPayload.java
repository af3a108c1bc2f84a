/*
 * Builds a variant tracking payload from a product. The constructor fills the product fields, and
 * the variant id and title are added afterwards through chained setters or withVariant. A
 * compare-at price is sent only when the product's variants offer one above the product price.
 */
package tracking.payload;

import com.google.gson.annotations.SerializedName;
import com.belrito.base.util.AppHelper;

import model.Product;
import model.ProductVariant;

public class VariantPayload extends BasePayload {

    @SerializedName("variant_id")
    private String variantId;

    @SerializedName("variant_title")
    private String variantTitle;

    @SerializedName("compare_at_price")
    private Double compareAtPrice;

    @SerializedName("price")
    private Double price;

    @SerializedName("url")
    private String url;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("product_title")
    private String productTitle;

    @SerializedName("vendor")
    private String vendor;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("currency")
    private String currency;

    @SerializedName("product_handle")
    private String productHandle;

    /**
     * product must be non-null. Price ends as getPrice(), which may be null.
     */
    public VariantPayload(Product product) {
        // The 0.0 for compareAtPrice is replaced by the loop result, so that field ends null
        // rather than 0.0 when no variant qualifies.
        this.price = this.compareAtPrice = 0.0;
        this.url = product.getProductUrl();
        this.imageUrl = product.getImageUrl();
        this.productTitle = product.getTitle();
        this.vendor = product.getVendor();
        this.productId = AppHelper.parseProductId(product.getId());
        this.price = (product.getPrice());
        Double compareAtPrice = null;
        if (product.getVariants() != null && product.getVariants().size() > 0 && product.getVariants().get(0) != null) {
            // The lowest compare-at price among the variants is used when above the product price.
            Double lowestPrice = product.getVariants().get(0).getCompareAtPrice();
            // The loop revisits variant 0 and replaces a null minimum with the next value.
            // Example: compare-at prices null, 30 and 25 give 25.
            for (ProductVariant variant : product.getVariants()) {
                if (lowestPrice == null) {
                    lowestPrice = variant.getCompareAtPrice();
                } else if (variant.getCompareAtPrice() != null && variant.getCompareAtPrice() < lowestPrice) {
                    lowestPrice = variant.getCompareAtPrice();
                }
            }
            // With a product price of 20, a minimum of 25 is sent, while a minimum of 20 or 15 is
            // not. A null product price counts as 0, so any positive minimum passes.
            if (lowestPrice != null && lowestPrice > 0.0 && lowestPrice > (product.getPrice() != null ? product.getPrice() : 0.0)) {
                compareAtPrice = lowestPrice;
            }
        }
        this.compareAtPrice = compareAtPrice;
        this.currency = product.getCurrency();
        this.productHandle = product.getHandle();

    }

    /**
     * Setters return this so calls can chain, as in new
     * VariantPayload(p).setVariantId(id).withVariant(v).
     */
    public VariantPayload setVariantId(String variantId) {
        this.variantId = variantId;
        return this;
    }

    public VariantPayload setVariantTitle(String variantTitle) {
        this.variantTitle = variantTitle;
        return this;
    }

    /**
     * A null variant keeps any title set earlier; only the title is copied, not the variant id.
     */
    public VariantPayload withVariant(ProductVariant variant) {
        if (variant != null) {
            this.variantTitle = variant.getTitle();
        }
        return this;
    }
}
