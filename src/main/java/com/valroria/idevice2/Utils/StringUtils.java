/*
 * Joins strings with a space after each, the trailing one included: {"a", "b"} becomes "a b ".
 */
package com.valroria.idevice2.Utils;

public class StringUtils {
    public static String arrayToStr(String[] strs) {
        StringBuilder sb = new StringBuilder();
        for (String str : strs) {
            sb.append(str).append(" ");
        }
        return sb.toString();
    }
}
