/*
 * The three boost kinds, each tagged with a numeric code 1, 2 or 3.
 */
package mobi.quarador.music.standard.util;

enum BoostType {
    TO_1_FAN(1),
    MAX_STAR(2),
    ONE_STAR(3);

    BoostType(int paramInt) {
        this.code = paramInt;
    }

    private final int code;
}
