// Stands in for a constant of the Facebook SDK's AppLinkData under its obfuscated name (an ad
// service); the app link itself is com.facebook.applinks.AppLinkData.
package y3;

public final class b_2 {
    public static final int d = 0;
}
