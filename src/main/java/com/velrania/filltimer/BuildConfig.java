package com.velrania.filltimer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
