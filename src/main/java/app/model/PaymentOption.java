/*
 * A Realm object for one payment method, filled field by field through its setters.
 */
package app.model;

import io.realm.RealmObject;

/** A payment method the shop offers. */
public class PaymentOption extends RealmObject {
    public String name;
    public String iconUrl;
    public String description;
    /**
     * amount is kept as text, unlike min, max and fees, which are numbers.
     */
    public String amount;
    public String type;
    /**
     * enabled, min, max, fees and position are boxed, so each one stays null when the config
     * leaves it out.
     */
    public Boolean enabled;
    public Double min;
    public Double max;
    public Double fees;
    /**
     * position is an Integer, so callers ordering options by it must handle null.
     */
    public Integer position;

    public void setName(String name) {
        this.name = name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public void setFees(Double fees) {
        this.fees = fees;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
