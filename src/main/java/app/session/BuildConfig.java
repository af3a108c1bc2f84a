package app.session;

/**
 * Build constants of the SDK, as the SDK's own build would generate them.
 */
public final class BuildConfig {
    public static final int VERSION_CODE = 140;
    public static final String VERSION_NAME = "1.4.0";
    public static final String ARTIFACT_NAME = "android-sdk";
    public static final String ENV_NAME = "release";
}
