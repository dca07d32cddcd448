package com.iflytek.voiceads.util;

import android.util.Log;

public class Logger
{

    public static void logDebug(String s, String s1)
    {
        Log.d(s, s1);
    }

    public static void logWarning(String s, String s1)
    {
        Log.w(s, s1);
    }

    public static void logError(String s, String s1)
    {
        Log.e(s, s1);
    }

    public static void logException(String s, String s1, Throwable throwable)
    {
        Log.e(s, s1, throwable);
    }
}
