package mobi.quarador.music.standard.util;

public final class LineCounter {

    /**
     * Returns the index of the eighth newline, or -1 if the text has fewer than eight. The
     * search stops as soon as indexOf returns -1.
     */
    public static int indexOfEighthLine(String longText) {
        // stop at line 8
        int index = -1;
        for (int i = 0; i < 8; i++) {
            index++;
            index = longText.indexOf("\n", index);
            if (index < 0) {
                return -1;
            }
        }
        return index;
    }

    public static int countLineSeparators(CharSequence charSequence) {
        int count = 0;
        for (int i = 0; i < charSequence.length(); i++) {
            CharSequence c = charSequence.subSequence(i, i+1);
            // Compares single characters, so a two-character separator such as "\r\n" never
            // matches and the count is 0.
            if (c.toString().equals(System.getProperty("line.separator")))
                count++;
        }
        return count;
    }

}
