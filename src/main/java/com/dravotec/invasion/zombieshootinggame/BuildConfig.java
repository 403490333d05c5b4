package com.dravotec.invasion.zombieshootinggame;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
