/*
 * Static array helpers: a null-aware case-insensitive membership test and a delimiter join.
 */
package io.swagger.client;

public class StringUtil {
    public static boolean containsIgnoreCase(String[] strings, String value) {
        boolean isExist = false;
        for (String str : strings) {
            // A null value matches only a null entry, since equalsIgnoreCase returns false for a
            // null argument.
            if ((value == null && str == null) || (value != null && value.equalsIgnoreCase(str))) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    public static String join(String[] array, String delimiter) {
        int length = array.length;
        if (length == 0) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // The first element goes in without a delimiter, so {"a","b"} joined by "," gives "a,b".
        out.append(array[0]);
        for (int i = 1; i < length; i++) {
            out.append(delimiter).append(array[i]);
        }
        return out.toString();
    }
}
