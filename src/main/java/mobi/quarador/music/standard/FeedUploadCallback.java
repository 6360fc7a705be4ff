/*
 * Reports the result of the final post submission. Success sets NotzzFragment.isReplyOpen, moves
 * the dialog to 99 and finishes the upload after a delay as successful. An error finishes it as
 * failed. Both paths log the same CreationPostTap event with the tracked media type, attachment
 * flag and superfan flag, and differ only in the success flag.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.text.TextUtils;

import mobi.quarador.music.api2.FeedUploadListener;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

import com.talmetec.model.EventParams;

final class FeedUploadCallback
	implements FeedUploadListener
{
	FeedUploadCallback(NotzzUploadActivity paramActivity, ProgressDialog paramProgressDialog)
	{
		this.activity = paramActivity;
		this.dialog = paramProgressDialog;
	}

	final NotzzUploadActivity activity;
	final ProgressDialog dialog;

	@Override
	public final void onSuccess()
	{
		String str = NotzzUploadActivity.TAG;
		NotzzFragment.isReplyOpen = true;
		this.dialog.setProgress(99);
		this.activity.finishUploadAfterDelay(this.dialog, true);
		SysApplication.getInstance().trackingCenter.trackEventWithProps("CreationPostTap", new EventParams().setMediaDetails(this.activity.trackerBean.mediaType, this.activity.trackerBean.hasAttachment, true, this.activity.trackerBean.superfan));
	}

	@Override
	public final void onError(String paramString)
	{
		// A null or empty error message skips the toast, but the upload is still ended as failed.
		if (!TextUtils.isEmpty(paramString))
			ToastHelper.makeToast(this.activity, paramString, 0).show();
		this.activity.finishUploadAfterDelay(this.dialog, false);
		SysApplication.getInstance().trackingCenter.trackEventWithProps("CreationPostTap", new EventParams().setMediaDetails(this.activity.trackerBean.mediaType, this.activity.trackerBean.hasAttachment, false, this.activity.trackerBean.superfan));
	}
}
