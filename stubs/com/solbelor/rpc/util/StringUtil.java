// Stand-in for the ad and gift server client's string helper.
package com.solbelor.rpc.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
