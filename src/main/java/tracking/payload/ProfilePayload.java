/*
 * Builds the customer_properties profile for a tracking event, without BasePayload's fields. The
 * no-argument constructor prefers the stored customer's email and falls back to a device-based
 * external id. The email constructor uses the given email as is. Both send an anonymous device id
 * prefixed with Android: and the default time zone id, such as Europe/Berlin.
 */
package tracking.payload;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belrito.base.util.AppHelper;

import app.checkout2.DbHelper;

import io.realm.Realm;

import java.util.TimeZone;

import model.Customer;

public class ProfilePayload {
    @SerializedName("$email")
    private String email;
    @SerializedName("$id")
    private String externalId;
    @SerializedName("$anonymous")
    private String anonymous;
    @SerializedName("Mobile Timezone")
    private String mobileTimezone;

    public ProfilePayload() {
        Customer customer = DbHelper.getCustomer(Realm.getDefaultInstance());

        if (customer != null && !TextUtils.isEmpty(customer.getEmail())) {
            this.email = customer.getEmail();
        } else {
            this.externalId = "Android:" + AppHelper.getDeviceId();
        }

        this.anonymous = "Android:" + AppHelper.getDeviceId();
        this.mobileTimezone = TimeZone.getDefault().getID();
    }

    public ProfilePayload(String email) {
        this.email = email;
        this.anonymous = "Android:" + AppHelper.getDeviceId();
        this.mobileTimezone = TimeZone.getDefault().getID();
    }
}
