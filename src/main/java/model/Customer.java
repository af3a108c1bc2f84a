package model;

import java.util.Date;

import io.realm.RealmObject;

/** The logged-in customer, stored once: the Storefront access token, its expiry and the login time. */
public class Customer extends RealmObject {
    public String email;
    public String accessToken;
    public Date expiry;
    public Date lastLogin;

    public String getEmail() {
        return email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Date getExpiry() {
        return expiry;
    }

    public Date getLastLogin() {
        return lastLogin;
    }
}
