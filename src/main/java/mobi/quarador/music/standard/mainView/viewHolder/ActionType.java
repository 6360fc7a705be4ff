/*
 * Lists the kinds of comment action, each tied to a fixed integer code from 0 to 5.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

/**
 * Comment Action Type
 */

public enum ActionType {
    REPLY(0),
    BOOST(1),
    MENTION(2),
    TOPIC(3),
    SERVER(4),
    DEEPLINK(5);

    public final int code;

    ActionType(int code) {
        this.code = code;
    }
}
