/*
 * Parses text into an Integer and gives null for null, blank or non-numeric input; surrounding
 * spaces are not trimmed, so " 42" gives null while "42" gives 42.
 */
package com.alibaba.cchannel.utils;

public final class IntegerUtils {

    public static Integer parseIntegerOrNull(String value) {

        Integer result = null;
        if (value == null || value.trim().equals("")) {
            return null;
        }
        try {
            result = Integer.valueOf(value);
        } catch (Exception e) {
            // not a number: result stays null
        }
        return result;
    }
}
