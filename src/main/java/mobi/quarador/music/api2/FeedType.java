/*
 * Kinds of feed post; FeedUploadTask accepts only PHOTO and EMOJIS.
 */
package mobi.quarador.music.api2;

public enum FeedType {

    NONE, PHOTO, EMOJIS, VIDEO;
}
