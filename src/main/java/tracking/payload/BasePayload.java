/*
 * Holds the fields shared by the payloads that extend it: a fixed source name, the ANDROID channel
 * and a language-country code from AppHelper's locale, such as en-US.
 */
package tracking.payload;

import com.google.gson.annotations.SerializedName;
import com.belrito.base.util.AppHelper;

public class BasePayload {
    @SerializedName("source")
    private String source;
    @SerializedName("language_code")
    private String languageCode;
    @SerializedName("channel")
    private String channel;

    public BasePayload() {
        this.source = "Acme Mobile App";
        this.languageCode = AppHelper.getLocale().getLanguage() + "-" + AppHelper.getLocale().getCountry();
        this.channel = "ANDROID";
    }
}
