package com.galdevik.source;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
