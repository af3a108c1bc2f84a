package com.belrito;

/**
 * Build constants. FLAVOR names the theme this build shows; "preview" would keep the theme the
 * backend sends.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.belrito";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "theme2";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
