/*
 * Builds a customer tracking payload from a mailing address, copying its name, phone and address
 * fields one to one and sending the province as region. The email does not come from the address.
 * It is taken from the locally stored customer when not in guest mode, and otherwise from the
 * stored email preference.
 */
package tracking.payload;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belrito.BelritoApplication;

import app.checkout2.DbHelper;

import io.realm.Realm;

import model.Customer;

public class CustomerPayload extends BasePayload {

    @SerializedName("email")
    private String email;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("address1")
    private String address1;

    @SerializedName("address2")
    private String address2;

    @SerializedName("company")
    private String company;

    @SerializedName("city")
    private String city;

    @SerializedName("zip")
    private String zip;

    @SerializedName("region")
    private String region;

    @SerializedName("country")
    private String country;

    public CustomerPayload(com.shopify.buy3.Storefront.MailingAddress shopifyCustomer) {
        // A null address leaves every field null, email included.
        if (shopifyCustomer != null) {
            Customer customer = DbHelper.getCustomer(Realm.getDefaultInstance());
            // Order of preference: the stored customer's non-empty email when not a guest,
            // otherwise the preference value. An unset or empty preference leaves email null.
            if (!BelritoApplication.instance.guestMode && (customer != null && !TextUtils.isEmpty(customer.getEmail()))) {
                this.email = customer.getEmail();
            } else if (!BelritoApplication.instance.preferences.getString("email", "").equals("")) {
                this.email = BelritoApplication.instance.preferences.getString("email", "");
            }
            this.firstName = shopifyCustomer.getFirstName();
            this.lastName = shopifyCustomer.getLastName();
            this.phoneNumber = shopifyCustomer.getPhone();
            this.address1 = shopifyCustomer.getAddress1();
            this.address2 = shopifyCustomer.getAddress2();
            this.company = shopifyCustomer.getCompany();
            this.city = shopifyCustomer.getCity();
            this.zip = shopifyCustomer.getZip();
            this.region = shopifyCustomer.getProvince();
            this.country = shopifyCustomer.getCountry();
        }
    }
}
