package com.evletix.life.tpllex;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
