/*
 * Second step of the chain started by AudioUploadCallback. When the audio upload succeeds, it sets
 * progress to 60 and submits the post with both the first upload's result and the audio result. On
 * failure it ends the upload as unsuccessful.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.util.UploadCallback;

final class AudioUploadCompleteCallback
	implements UploadCallback
{
	AudioUploadCompleteCallback(AudioUploadCallback paramAudioUploadCallback, String paramString)
	{
		this.owner = paramAudioUploadCallback;
		this.uploadedPath = paramString;
	}

	final AudioUploadCallback owner;
	final String uploadedPath;

	@Override
	public final void onSuccess(String paramString)
	{
		String str = NotzzUploadActivity.TAG;
		this.owner.activity.uploadDialog.setProgress(60);
		this.owner.activity.submitPost(this.owner.activity.uploadDialog, this.uploadedPath, paramString, this.owner.activity.feedPermission);
	}

	@Override
	public final void onFailure()
	{
		String str = NotzzUploadActivity.TAG;
		this.owner.activity.finishUploadAfterDelay(this.owner.activity.uploadDialog, false);
	}
}
