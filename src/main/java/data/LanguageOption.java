package data;

/** A language the app offers. */
public class LanguageOption {
    public String code;

    public String getCode() {
        return code;
    }
}
