/*
 * Handles a picked sticker file: hides the keyboard, then uses only the file name to choose
 * between sending it as an image and posting it as an articon comment on the current post.
 */
package mobi.quarador.music.standard;

import java.io.File;
import java.util.regex.Pattern;

import mobi.quarador.music.api2.CommentType;
import mobi.quarador.music.standard.popup.StickerSelectListener;
import mobi.quarador.music.standard.util.StickerUnpacker;
import mobi.quarador.music.standard.util.cooldown.CooldownManager;

final class CommentActivity$9 implements StickerSelectListener {
    final CommentActivity activity;

    @Override
    public final void onFileSelected(File file) {
        this.activity.hideKeyboard();
        String name = file.getName();
        // Files matching the pattern are sent as images, the rest as articon comments.
        if (Pattern.compile(StickerUnpacker.defaultSuffix()).matcher(name).find()) {
            this.activity.sendImage(name);
        } else if (CooldownManager.getInstance().canPostComment(name, this.activity, this.activity.editText, this.activity.articonButton, this.activity.sendButton)) {
            this.activity.postComment(this.activity.post.notzzId, name, CommentType.Articon, null);
        }
    }

    CommentActivity$9(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }
}
