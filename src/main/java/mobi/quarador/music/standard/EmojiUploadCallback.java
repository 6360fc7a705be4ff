/*
 * Completes an emoji post. On upload success it sets progress to 50 and submits the post with the
 * activity's emoji path and the returned value. On failure it ends the upload as unsuccessful.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.util.UploadCallback;

final class EmojiUploadCallback
	implements UploadCallback
{
	EmojiUploadCallback(NotzzUploadActivity paramActivity)
	{
		this.activity = paramActivity;
	}

	final NotzzUploadActivity activity;

	@Override
	public final void onSuccess(String paramString)
	{
		String str = NotzzUploadActivity.TAG;
		this.activity.uploadDialog.setProgress(50);
		this.activity.submitPost(this.activity.uploadDialog, this.activity.emojiPath, paramString, this.activity.feedPermission);
	}

	@Override
	public final void onFailure()
	{
		String str = NotzzUploadActivity.TAG;
		this.activity.finishUploadAfterDelay(this.activity.uploadDialog, false);
	}
}
