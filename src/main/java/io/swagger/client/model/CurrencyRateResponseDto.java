package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the currency rate call.
 */
public class CurrencyRateResponseDto {
    @SerializedName("rate")
    private Double rate;

    public Double getRate() {
        return rate;
    }
}
