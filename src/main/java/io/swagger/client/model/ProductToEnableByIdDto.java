package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the product customizing (Zakeke) enable call.
 */
public class ProductToEnableByIdDto {
    @SerializedName("productId")
    private String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
