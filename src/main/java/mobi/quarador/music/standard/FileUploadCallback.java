/*
 * Follows a video file upload. Progress is scaled into the dialog, success hands the link and
 * payload to postVideoFeed for the server post, and failure ends the upload with an empty message.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;

import mobi.quarador.music.api2.FileUploadListener;

final class FileUploadCallback
	implements FileUploadListener
{
	FileUploadCallback(NotzzUploadActivity paramActivity, ProgressDialog paramProgressDialog, String paramString1, String paramString2)
	{
		this.activity = paramActivity;
		this.dialog = paramProgressDialog;
		this.link = paramString1;
		this.payload = paramString2;
	}

	final NotzzUploadActivity activity;
	final ProgressDialog dialog;
	final String link;
	final String payload;

	/**
	 * Maps upload percent p to 5 + 0.9p, cast down to an int. For example, 50 becomes 50 and 100
	 * becomes 95, which leaves 0 to 5 and 95 to 100 for the steps before and after.
	 */
	@Override
	public final void onProgress(Integer paramInteger)
	{
		// file upload covers the 5..95 part of the dialog's progress
		this.dialog.setProgress((int)(5.0D + paramInteger.intValue() * 0.9D));
	}

	@Override
	public final void onSuccess()
	{
		this.activity.postVideoFeed(this.dialog, this.link, this.payload);
	}

	@Override
	public final void onFailure()
	{
		this.activity.finishUpload(this.dialog, false, "");
	}
}
