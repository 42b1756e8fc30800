/*
 * Every message is tagged with the simple class name of the caller's frame and prefixed with its
 * method and line. Debug messages are written only when Config.IS_DEBUGGING is set; the other
 * levels are always written.
 */
package com.ixsalin.clinisys.planningbloc.helper;

import android.util.Log;

import com.ixsalin.clinisys.planningbloc.param.Config;

/**
 * Logging for the whole app. Callers pass new Exception().getStackTrace(), whose first frame names
 * the calling class, method and line.
 */
public class MessageLog {

    private static String tag(StackTraceElement[] trace) {
        // The package is cut at the last dot, so
        // "com.ixsalin.clinisys.planningbloc.activity.LoginActivity" gives "LoginActivity". An
        // empty trace falls back to "PlanningBloc" and no prefix.
        return trace.length == 0 ? "PlanningBloc" : trace[0].getClassName().substring(trace[0].getClassName().lastIndexOf('.') + 1);
    }

    private static String where(StackTraceElement[] trace, String message) {
        return (trace.length == 0 ? "" : trace[0].getMethodName() + ":" + trace[0].getLineNumber() + " ") + message;
    }

    public static void MessageDebug(StackTraceElement[] trace, String message) {
        if (Config.IS_DEBUGGING) {
            Log.d(tag(trace), where(trace, message));
        }
    }

    public static void MessageInfo(StackTraceElement[] trace, String message) {
        Log.i(tag(trace), where(trace, message));
    }

    public static void MessageError(StackTraceElement[] trace, String message) {
        Log.e(tag(trace), where(trace, message));
    }

    public static void CatchMessage(StackTraceElement[] trace, Exception e) {
        // String.valueOf(e) gives the exception's class and message, and passing e as well makes
        // Log print its stack trace.
        Log.e(tag(trace), where(trace, String.valueOf(e)), e);
    }
}
