/*
 * Static shortcuts to android.util.Log at debug, warning and error levels; logException also
 * passes the throwable so its stack trace is written.
 */
package com.iflytek.voiceads.util;

import android.util.Log;

public class Logger
{

    public static void logDebug(String tag, String msg)
    {
        Log.d(tag, msg);
    }

    public static void logWarning(String tag, String msg)
    {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg)
    {
        Log.e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable throwable)
    {
        Log.e(tag, msg, throwable);
    }
}
