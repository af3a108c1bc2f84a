/*
 * Tracking payload for a quick action, holding its title and handle as given; either may be null,
 * and Gson then leaves that key out by default.
 */
package tracking.payload;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class QuickActionPayload extends BasePayload {

    @SerializedName("quick_action_title")
    private String quickActionTitle;

    @SerializedName("quick_action_handle")
    private String quickActionHandle;

    public QuickActionPayload(@Nullable String quickActionTitle, @Nullable String quickActionHandle) {
        super();
        this.quickActionTitle = quickActionTitle;
        this.quickActionHandle = quickActionHandle;
    }
}
