/*
 * Realm model of a product information group with plain getters and setters over its public
 * fields; productInfoGroupID keys it in Realm, position holds its place, product links it to a
 * Product and productInfos lists its ProductInfo entries.
 */
package z8;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import model.Product;

/** A stored group of product information, keyed by its id, with its place and the product it is about. */
public class ProductInfoGroup extends RealmObject {
    /**
     * Realm keeps one stored object per id in this class, and the id cannot change once the object
     * is managed.
     */
    @PrimaryKey
    public int productInfoGroupID;
    public String content;
    public int position;
    public String title;
    public Product product;
    /**
     * A RealmList of links, so its ProductInfo objects are stored as separate records.
     */
    public RealmList<ProductInfo> productInfos;

    public int getProductInfoGroupID() {
        return productInfoGroupID;
    }

    public void setProductInfoGroupID(int productInfoGroupID) {
        this.productInfoGroupID = productInfoGroupID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public RealmList<ProductInfo> getProductInfos() {
        return productInfos;
    }

    public void setProductInfos(RealmList<ProductInfo> productInfos) {
        this.productInfos = productInfos;
    }
}
