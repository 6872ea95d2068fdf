package org.talsatra.common;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
