/*
 * Collection tracking payload that records id and title only as a pair: if either is null or
 * empty, both stay null, so a half-filled collection is never serialized.
 */
package tracking.payload;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CollectionPayload extends BasePayload {

    @SerializedName("collection_id")
    private String collectionId;

    @SerializedName("collection_title")
    private String collectionTitle;

    public CollectionPayload(String collectionId, String collectionTitle) {

        if (!TextUtils.isEmpty(collectionId) && !TextUtils.isEmpty(collectionTitle)) {
            this.collectionId = collectionId;
            this.collectionTitle = collectionTitle;
        }
    }
}
