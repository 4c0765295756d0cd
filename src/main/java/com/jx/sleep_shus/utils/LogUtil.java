/*
 * Wraps android.util.Log behind three fixed switches. Info and error messages reach Log.i and
 * Log.e under the tag "Sleep" unless a tag is passed in, while every debug method returns without
 * logging. The shorter overloads supply the default tag or a null throwable and delegate to the
 * fuller ones, so each switch is checked at more than one level.
 */
package com.jx.sleep_shus.utils;

import android.util.Log;

public class LogUtil {
    public static final String ZBKCTAG = "Sleep";


    /**
     * Being static final booleans, these are compile-time constants, so each guarded branch is
     * settled when the code is compiled.
     */
    static final boolean DEBUG = false;
    static final boolean ERROR = true;
    static final boolean INFO = true;

    public static void d(String msg) {
        if (!DEBUG)
            return;
        // The Throwable is built only after the DEBUG check, so none is created while DEBUG is
        // false.
        Throwable tr = new Throwable();
        d(msg, tr);
    }

    public static void i(String msg) {
        if (!INFO)
            return;
        i(ZBKCTAG, msg);
    }

    public static void e(String msg) {
        if (!ERROR)
            return;
        e(ZBKCTAG, msg);
    }

    public static void d(String msg, Throwable tr) {
        if (!DEBUG)
            return;
        d(ZBKCTAG, msg, tr);
    }

    public static void i(String msg, Throwable tr) {
        if (!INFO)
            return;
        i(ZBKCTAG, msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        if (!ERROR)
            return;
        e(ZBKCTAG, msg, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (!DEBUG)
            return;
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (INFO)
            Log.i(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (ERROR)
            Log.e(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        if (!DEBUG)
            return;
    }

    public static void i(String tag, String msg) {
        // Passing null as the throwable logs the message without a stack trace.
        if (INFO)
            Log.i(tag, msg, null);
    }

    public static void e(String tag, String msg) {
        if (ERROR)
            Log.e(tag, msg, null);
    }
}
