package com.example.polytb;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
