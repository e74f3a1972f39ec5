package com.evbetia.hotmail;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evbetia.hotmail";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "litemail-2.45.4";
    public static final int VERSION_CODE = 45;
}
