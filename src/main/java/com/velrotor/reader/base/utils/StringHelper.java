package com.velrotor.reader.base.utils;

public class StringHelper {

    /**
     * @return the text trimmed, or an empty text for null
     */
    public static String toDisplayString(String text) {
        // Inner whitespace is kept: " a b " becomes "a b".
        return text == null ? "" : text.trim();
    }
}
