/*
 * Fixed list of chat screens, each tied to one ChatShareTarget app; several screens of the same
 * app share that app's position. The constructor copies the app's x and y into all eight position
 * fields. As a result, the default, alternate and WhatsApp positions hold the same numbers for
 * every screen.
 */
package mobi.quarador.music.standard.service;

/**
 * The chat app screens the chat head is shown on, each with the default positions of the head
 * there. packageName holds the screen's activity class name. The positions are those of the
 * screen's app in ChatShareTarget, taken when the enum class is initialized; multiWindow is off,
 * so the alternate positions are used on no device.
 */
public enum ChatHeadTarget {
    /**
     * The constant order also fixes values() and ordinal(), so add new screens at the end wherever
     * ordinals are stored.
     */
    LINE_CHAT_HISTORY("jp.naver.line.android.activity.chathistory.ChatHistoryActivity", ChatShareTarget.LINE),
    LINE_MAIN("jp.naver.line.android.activity.main.MainActivity", ChatShareTarget.LINE),
    FACEBOOK_CREATE_THREAD("com.facebook.orca.creation.CreateThreadActivity", ChatShareTarget.FACEBOOK),
    FACEBOOK_MAIN("com.facebook.messenger.neue.MainActivity", ChatShareTarget.FACEBOOK),
    FACEBOOK_THREAD_LIST("com.facebook.orca.threadlist.FrameworkBasedThreadListActivity", ChatShareTarget.FACEBOOK),
    FACEBOOK_THREAD_VIEW("com.facebook.orca.threadview.ThreadViewActivity", ChatShareTarget.FACEBOOK),
    FACEBOOK_START_SCREEN("com.facebook.orca.auth.StartScreenActivity", ChatShareTarget.FACEBOOK),
    WHATSAPP_CONVERSATION("com.whatsapp.Conversation", ChatShareTarget.WHATSAPP),
    WHATSAPP_CONVERSATIONS("com.whatsapp.Conversations", ChatShareTarget.WHATSAPP),
    WHATSAPP_CONTACT_PICKER("com.whatsapp.ContactPicker", ChatShareTarget.WHATSAPP),
    WHATSAPP_HOME("com.whatsapp.HomeActivity", ChatShareTarget.WHATSAPP),
    SKYPE_HUB("com.skype.android.app.main.HubActivity", ChatShareTarget.SKYPE),
    SKYPE_CHAT("com.skype.android.app.chat.ChatActivity", ChatShareTarget.SKYPE),
    WECHAT_LAUNCHER("com.tencent.mm.ui.LauncherUI", ChatShareTarget.WECHAT),
    WECHAT_CHATTING("com.tencent.mm.ui.chatting.ChattingUI", ChatShareTarget.WECHAT),
    WECHAT_RETRANSMIT("com.tencent.mm.ui.transmit.MsgRetransmitUI", ChatShareTarget.WECHAT),
    VIBER_CONVERSATION("com.viber.voip.messages.ui.ConversationActivity", ChatShareTarget.VIBER),
    VIBER_HOME("com.viber.voip.HomeActivity", ChatShareTarget.VIBER),
    KAKAO_MAIN_TAB("com.kakao.talk.activity.main.MainTabFragmentActivity", ChatShareTarget.KAKA),
    KAKAO_CHAT_ROOM("com.kakao.talk.activity.chat.ChatRoomActivity", ChatShareTarget.KAKA);

    /**
     * Public and not final, so code elsewhere can overwrite it. Each constant exists only once, so
     * such a change is seen by every user of the constant.
     */
    public String packageName;
    /**
     * Default x and y of the head.
     */
    int width, height;
    /**
     * Alternate x and y, for multi-window screens on devices with a hardware menu key.
     */
    int secondaryX, secondaryY;
    /**
     * WhatsApp's default and alternate x and y.
     */
    int secondaryWidth, secondaryHeight, tertiaryWidth, tertiaryHeight;
    /**
     * The constructor sets it to false for every constant.
     */
    boolean multiWindow;

    /**
     * The ints are copied, so a later change to an app's x or y in ChatShareTarget does not reach
     * these fields. For example, if LINE has x 40 and y 90, both LINE screens get 40 and 90 in all
     * four pairs.
     */
    ChatHeadTarget(String className, ChatShareTarget app) {
        this.packageName = className;
        this.width = app.x;
        this.height = app.y;
        this.secondaryX = app.x;
        this.secondaryY = app.y;
        this.secondaryWidth = app.x;
        this.secondaryHeight = app.y;
        this.tertiaryWidth = app.x;
        this.tertiaryHeight = app.y;
        this.multiWindow = false;
    }
}
