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

    /**
     * A null Shopify customer leaves every customer field null.
     */
    public CustomerPayload(com.shopify.buy3.Storefront.x4_2 shopifyCustomer) {
        if (shopifyCustomer != null) {
            Customer customer = DbHelper.getCustomer(Realm.getDefaultInstance());
            // The stored customer's email is used unless in guest mode or it is empty. Otherwise a
            // non-empty saved "email" preference is used, else email stays null.
            if (!BelritoApplication.instance.guestMode && (customer != null && !TextUtils.isEmpty(customer.getEmail()))) {
                this.email = customer.getEmail();
            } else if (!BelritoApplication.instance.preferences.getString("email", "").equals("")) {
                this.email = BelritoApplication.instance.preferences.getString("email", "");
            }
            // All fields other than email come only from the passed Shopify object.
            this.firstName = shopifyCustomer.r();
            this.lastName = shopifyCustomer.s();
            this.phoneNumber = shopifyCustomer.u();
            this.address1 = shopifyCustomer.l();
            this.address2 = shopifyCustomer.m();
            this.company = shopifyCustomer.o();
            this.city = shopifyCustomer.n();
            this.zip = shopifyCustomer.w();
            this.region = shopifyCustomer.v();
            this.country = shopifyCustomer.p();
        }
    }
}
