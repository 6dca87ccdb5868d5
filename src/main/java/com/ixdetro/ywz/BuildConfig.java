package com.ixdetro.ywz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
