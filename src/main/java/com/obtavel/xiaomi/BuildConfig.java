package com.obtavel.xiaomi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
