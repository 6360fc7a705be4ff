/*
 * Names the sign-in provider of the last login and turns a saved string back into a constant.
 */
package mobi.quarador.music.api;

public enum LoginType {
    TYPE_NONE,
    TYPE_FB,
    TYPE_GOOGLE;

    /**
     * valueOf throws on null or on an unknown name, and both cases are caught. For example
     * "TYPE_GOOGLE" gives TYPE_GOOGLE, but "google" or null gives TYPE_NONE.
     */
    public static LoginType parse(String s) {
        LoginType result = TYPE_NONE;
        try {
            result = valueOf(s);
        } catch (Exception e) {}
        return result;
    }
}
