package com.example.zhuzhu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
