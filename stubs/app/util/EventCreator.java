// Stands in for the Facebook SDK's OpenID Connect helper (OidcSecurityUtil), whose class name
// MultiTaskRunnable's key loader logs under; the SDK itself is not in the build.
package app.util;

public final class EventCreator {
    private EventCreator() {
    }
}
