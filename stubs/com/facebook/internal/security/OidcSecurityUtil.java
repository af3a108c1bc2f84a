// Stands in for the Facebook SDK's OpenID Connect helper, whose class name MultiTaskRunnable's key
// loader logs under; the SDK itself is not in the build.
package com.facebook.internal.security;

public final class OidcSecurityUtil {
    private OidcSecurityUtil() {
    }
}
