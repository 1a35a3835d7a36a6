package com.example.pwx.demo;

/**
 * Build constants, as the Android build writes them for a debug build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
