/*
 * Two kinds of comment; CommentUploadTask sends each under a different request field.
 */
package mobi.quarador.music.api2;

public enum CommentType {

    Articon, Message
}
