package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the currency rate call: an amount and the two currency codes.
 */
public class CurrencyRateDto {
    @SerializedName("amount")
    private Double amount;
    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
