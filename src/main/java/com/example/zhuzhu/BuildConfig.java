package com.example.zhuzhu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    /** The servlet back end's address; -Dzhuzhu.server points runs and tests at another one. */
    public final static String SERVER = System.getProperty("zhuzhu.server", "http://203.0.113.10:8081");
}
