/*
 * An enum with no constants that declares public and package-private profile and song fields.
 */
package mobi.quarador.music.standard.util;

public enum ProfileField {
        ;
    public String avatarUrl;
    String name;
    public String bio;
    public int rank;
    public int count;
    boolean verified;
    public String rawName;
    public String title;
    public String songUri;
    public String artworkUri;
}
