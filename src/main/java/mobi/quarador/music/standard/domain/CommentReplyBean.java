/*
 * Plain holder for one reply to a comment, as filled by CommentBean's reply parsing: author, text
 * or image, ids and times.
 */
package mobi.quarador.music.standard.domain;

public final class CommentReplyBean {
    public long replyId;
    public long commentId;
    public long notzzId;
    public long userId;
    public int accountType;
    public String nickName;
    public String icon;
    public String replyText;
    public String message;
    public String image;
    public long lastUpdate;
    public long createTime;
    public SuperStarBean superStar;

    @Override
    public String toString() {
        return "CommentId: " + commentId + ", ReplyId: " + replyId + ", message:" + message;
    }

    /* Check if the author of a comment is artist or not */
    public boolean isArtist() {
        // Same rule as the other beans: account types 1 and 100 both count as artist.
        return accountType == 1 || accountType == 100;
    }
}
