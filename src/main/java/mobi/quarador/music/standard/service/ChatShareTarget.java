/*
 * Defines a fixed set of chat share targets, each holding an id string, a label, an app package
 * name, the activity to launch, a screen position, an icon drawable and size, and a list of
 * further activity names for that app. The positions and sizes are fractions or divisions of
 * ChatHeadService.appWidth and appHeight. These are evaluated once, when the enum class is first
 * initialised. So those static values must already be set by then, and later changes to them do
 * not reach the constants.
 */
package mobi.quarador.music.standard.service;

import quarador.android.a090manika.R;

public enum ChatShareTarget {
    /**
     * x is 49% of appWidth and the icon side is appWidth / 10.5, both truncated by the int cast.
     * With appWidth 1080 that gives x = 529 and width = height = 102.
     */
    LINE("6", "LineWidget", "jp.naver.line.android",
            "jp.naver.line.android.activity.selectchat.SelectChatActivity",
            (int) (ChatHeadService.appWidth * 0.49), (int) (ChatHeadService.appHeight * 0.01),
            R.drawable.sticker_icon_line, (int) (ChatHeadService.appWidth / 10.5), (int) (ChatHeadService.appWidth / 10.5),
            new String[]{"jp.naver.line.android.activity.chathistory.ChatHistoryActivity",
                    "jp.naver.line.android.activity.main.MainActivity"}),

    FACEBOOK("8", "FBMessagerWidget", "com.facebook.orca",
            "com.facebook.messenger.intents.ShareIntentHandler",
            (int) (ChatHeadService.appWidth * 0.87), (int) (ChatHeadService.appHeight * 0.818),
            R.drawable.sticker_icon_fb, (int) (ChatHeadService.appWidth / 8.5), (int) (ChatHeadService.appWidth / 8.5),
            new String[]{"com.facebook.orca.creation.CreateThreadActivity",
                    "com.facebook.messenger.neue.MainActivity",
                    "com.facebook.orca.threadlist.FrameworkBasedThreadListActivity",
                    "com.facebook.orca.threadview.ThreadViewActivity",
                    "com.facebook.orca.auth.StartScreenActivity"
            }),

    /**
     * The size here uses integer division with no cast, so appWidth 1080 gives 1080 / 11 = 98. The
     * launch activity also appears in this constant's activityNames list.
     */
    WHATSAPP("5", "WhatsappWidget", "com.whatsapp",
            "com.whatsapp.ContactPicker", (int) (ChatHeadService.appWidth * 0.517),
            (int) (ChatHeadService.appHeight * 0.017), R.drawable.sticker_icon_whatsapp,
            ChatHeadService.appWidth / 11,
            ChatHeadService.appWidth / 11,
            new String[]{"com.whatsapp.Conversation",
                    "com.whatsapp.Conversations",
                    "com.whatsapp.ContactPicker",
                    "com.whatsapp.HomeActivity"}),

    SKYPE("7", "SkypeWidget", "com.skype.raider",
            "com.skype.android.app.main.SplashActivity",
            (int) (ChatHeadService.appWidth * 0.665), (int) (ChatHeadService.appHeight * 0.89),
            R.drawable.sticker_icon_skype, (int) (ChatHeadService.appWidth / 8.2), (int) (ChatHeadService.appWidth / 8.2),
            new String[]{"com.skype.android.app.main.HubActivity",
                    "com.skype.android.app.chat.ChatActivity"}),

    WECHAT("9", "WechatWidget", "com.tencent.mm",
            "com.tencent.mm.ui.tools.ShareImgUI",
            (int) (ChatHeadService.appWidth * 0.563), (int) (ChatHeadService.appHeight * 0.013),
            R.drawable.sticker_icon_wechat, ChatHeadService.appWidth / 11, ChatHeadService.appWidth / 11,
            new String[]{"com.tencent.mm.ui.LauncherUI",
                    "com.tencent.mm.ui.chatting.ChattingUI",
                    "com.tencent.mm.ui.transmit.MsgRetransmitUI"}),
    /**
     * y is a fixed 0 rather than a fraction of appHeight.
     */
    VIBER("10", "ViberWidget","com.viber.voip",
            "com.viber.voip.WelcomeShareActivity",
            (int) (ChatHeadService.appWidth * 0.44), 0, R.drawable.sticker_icon_viber,
            (int) (ChatHeadService.appWidth / 7.5), (int) (ChatHeadService.appWidth / 7.5),
            new String[]{"com.viber.voip.messages.ui.ConversationActivity",
                    "com.viber.voip.HomeActivity"}),
    KAKA("11", "KakaoWidget","com.kakao.talk",
            "com.kakao.talk.activity.SplashActivity",
            (int) (ChatHeadService.appWidth * 0.575), (int) (ChatHeadService.appHeight * 0.008),
            R.drawable.sticker_icon_kakao, ChatHeadService.appWidth / 10, ChatHeadService.appWidth / 10,
            new String[]{"com.kakao.talk.activity.main.MainTabFragmentActivity",
                    "com.kakao.talk.activity.chat.ChatRoomActivity"
            });

    /**
     * These fields are not final, and each enum constant exists once per process. So any
     * assignment to them changes the value every user of that constant sees.
     */
    public String packageName;
    int x, y, iconRes, width, height;
    String[] activityNames;
    /**
     * The constructor sets this to 0 for every constant.
     */
    long reserved;
    String activityName;
    public String label;
    public String id;

    /**
     * Stores each argument as given; the activityNames array is kept by reference, not copied.
     */
    ChatShareTarget(String id, String label, String packageName, String activityName, int x, int y, int iconRes,
                    int width, int height, String[] activityNames) {
        this.packageName = packageName;
        this.x = x;
        this.y = y;
        this.iconRes = iconRes;
        this.width = width;
        this.height = height;
        this.reserved = 0;
        this.activityNames = activityNames;
        this.activityName = activityName;
        this.id = id;
        this.label = label;
    }
}
