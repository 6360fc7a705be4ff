package mobi.quarador.music.standard;

final class CommentActivity$4 implements com.devbrackets.android.exomedia.a.c_2 {
    final CommentActivity activity;

    @Override
    public final boolean a() {
        // Retry initialising the video up to three times; the counter grows on every error.
        if (this.activity.stateFlag++ < 3) {
            this.activity.initVideo();
        }
        return false;
    }

    CommentActivity$4(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }
}
