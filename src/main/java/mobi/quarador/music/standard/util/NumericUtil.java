package mobi.quarador.music.standard.util;

public final class NumericUtil {

    // true when the string parses as a double
    public static boolean isNumeric(String str) {
        // Null counts as non-numeric. Strings such as "NaN", "Infinity" and "1e3" count as
        // numeric.
        if (str == null) return false;

        boolean result = false;
        try {
            Double.parseDouble(str);
            result = true;
        } catch (NumberFormatException ex) { }
        return result;
    }

}
