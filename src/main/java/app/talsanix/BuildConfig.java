package app.talsanix;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
