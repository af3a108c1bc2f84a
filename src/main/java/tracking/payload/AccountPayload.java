/*
 * Tracking payload that adds a fixed sign-in method label to the BasePayload fields.
 */
package tracking.payload;

import com.google.gson.annotations.SerializedName;

public class AccountPayload extends BasePayload {

    @SerializedName("method")
    private String method;

    public AccountPayload() {
        this.method = "Shopify Account";
    }
}
