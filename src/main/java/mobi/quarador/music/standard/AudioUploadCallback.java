/*
 * Receives the result of the first upload of a post and picks the next step. With no audio path
 * set, it moves progress to 50 and submits the post with the returned value. Otherwise it moves to
 * 30 and uploads the audio under fileName, chaining an AudioUploadCompleteCallback that submits
 * once the audio is up. A failure ends the upload as unsuccessful.
 */
package mobi.quarador.music.standard;

import android.text.TextUtils;

import mobi.quarador.music.standard.util.UploadCallback;

final class AudioUploadCallback
	implements UploadCallback
{
	AudioUploadCallback(NotzzUploadActivity paramActivity, String paramString)
	{
		this.activity = paramActivity;
		this.fileName = paramString;
	}

	final NotzzUploadActivity activity;
	final String fileName;

	@Override
	public final void onSuccess(String paramString)
	{
		String str = NotzzUploadActivity.TAG;
		if (TextUtils.isEmpty(this.activity.audioPath))
		{
			this.activity.uploadDialog.setProgress(50);
			// The null third argument takes the place of the audio upload result that
			// AudioUploadCompleteCallback passes in the same position.
			this.activity.submitPost(this.activity.uploadDialog, paramString, null, this.activity.feedPermission);
			return;
		}
		// an attached audio file is uploaded before the post is submitted
		this.activity.uploadDialog.setProgress(30);
		this.activity.s3Helper.upload("quarador-notzz", this.fileName, "music", this.activity.audioPath, new AudioUploadCompleteCallback(this, paramString));
	}

	@Override
	public final void onFailure()
	{
		String str = NotzzUploadActivity.TAG;
		this.activity.finishUploadAfterDelay(this.activity.uploadDialog, false);
	}
}
