/*
 * Debug logging sink whose d method discards every message.
 */
package com.util;

public class LogUtil {

    public static void d(String s) {
    }
}
