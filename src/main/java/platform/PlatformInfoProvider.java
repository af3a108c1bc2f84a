package platform;

/**
 * Tells which framework the app is built with.
 */
public interface PlatformInfoProvider {
}
