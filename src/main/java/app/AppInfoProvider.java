package app;

/**
 * Source of the app's name, version and installer.
 */
public interface AppInfoProvider {
}
