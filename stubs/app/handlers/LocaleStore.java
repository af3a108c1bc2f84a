// Stands in for the Facebook SDK's current-locale helper (an ad service): the default locale.
package app.handlers;

import java.util.Locale;

public final class LocaleStore {
    public static Locale getCurrentLocale() {
        return Locale.getDefault();
    }
}
