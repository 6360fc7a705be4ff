/*
 * Handles the server's reply to the upload-path request and starts the video file upload from it.
 * A successful body is decrypted with CryptoUtil and parsed as JSON. The res object, as text, and
 * its metadata.res_link go to uploadVideo at progress 5, with a missing value becoming an empty
 * string. Network errors, a non-success status, bad JSON and other exceptions end the upload with
 * finishUpload as failed.
 */
package mobi.quarador.music.standard;

import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import quarador.android.a090manika.R;

import java.io.IOException;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.CryptoUtil;

import com.talmetec.model.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadPathCallback implements Callback
{
	UploadPathCallback(NotzzUploadActivity paramActivity)
	{
		this.activity = paramActivity;
	}

	final NotzzUploadActivity activity;

	/**
	 * A connection error ends the upload with the cannot-connect message and logs no tracking
	 * event.
	 */
	@Override
	public final void onFailure(Request paramRequest, IOException paramIOException)
	{
		Log.e(NotzzUploadActivity.TAG, "getUploadPath - onFailure: " + paramIOException);
		this.activity.finishUpload(this.activity.uploadDialog, false, this.activity.getResources().getString(R.string.err_feed_upload_cant_connect_server));
	}

	@Override
	public final void onResponse(Response paramResponse)
	{
		JSONObject localJSONObject1 = null;
		if (paramResponse.isSuccessful())
		{
			// Success is tracked as soon as the status is successful, before the body is read or
			// parsed.
			SysApplication.getInstance().trackingCenter.trackEventWithProps("CreationPostTap", new EventParams().setMediaDetails(this.activity.trackerBean.mediaType, this.activity.trackerBean.hasAttachment, true, this.activity.trackerBean.superfan));
			try
			{
				String str1 = paramResponse.body().string();

				// An empty body makes no further call, so the dialog stays at its current
				// progress.
				if (!TextUtils.isEmpty(str1))
				{
					String str2 = NotzzUploadActivity.TAG;
					this.activity.uploadDialog.setProgress(3);
					String str3 = CryptoUtil.decrypt(str1);
					String str4 = NotzzUploadActivity.TAG;
					try
					{
						JSONObject localJSONObject2 = new JSONObject(str3);
						JSONObject localJSONObject3;
						// isNull is true both for an absent key and for a JSON null, so either
						// case gives a null res.
						if (localJSONObject2.isNull("res"))
							localJSONObject3 = null;
						else
							localJSONObject3 = localJSONObject2.getJSONObject("res");
						String str5;
						if (localJSONObject3 == null)
							str5 = "";
						else
							str5 = localJSONObject3.toString();
						if ((localJSONObject3 != null) && (!localJSONObject3.isNull("metadata")))
							localJSONObject1 = localJSONObject3.getJSONObject("metadata");
						String str6;
						if ((localJSONObject1 != null) && (!localJSONObject1.isNull("res_link")))
							str6 = localJSONObject1.getString("res_link");
						else
							str6 = "";
						this.activity.uploadDialog.setProgress(5);
						this.activity.uploadVideo(this.activity.uploadDialog, str6, str5, this.activity.feedPermission);
						return;
					}
					catch (JSONException localJSONException)
					{
						// Reached when the decrypted text is not valid JSON, or when res or
						// metadata is present but not an object; the response-format message is
						// shown.
						this.activity.finishUpload(this.activity.uploadDialog, false, this.activity.getResources().getString(R.string.err_feed_upload_server_response_format));
						Log.e(NotzzUploadActivity.TAG, "parserServerVideoLink - JSONException: " + localJSONException);
						return;
					}
				}
			}
			catch (Exception localException)
			{
				// Errors while reading or decrypting the body, and non-JSON exceptions from the
				// parse block, end the upload with an empty message.
				this.activity.finishUpload(this.activity.uploadDialog, false, "");
				Log.e(NotzzUploadActivity.TAG, "getUploadPath - onResponse - Exception: " + localException);
				return;
			}
		}
		else
		{
			// A non-success status logs the tracking event as failed, unlike the network-failure
			// path, which logs nothing.
			SysApplication.getInstance().trackingCenter.trackEventWithProps("CreationPostTap", new EventParams().setMediaDetails(this.activity.trackerBean.mediaType, this.activity.trackerBean.hasAttachment, false, this.activity.trackerBean.superfan));
			this.activity.finishUpload(this.activity.uploadDialog, false, this.activity.getResources().getString(R.string.err_feed_upload_cant_connect_server));
			Log.e(NotzzUploadActivity.TAG, "getUploadPath - onResponse not successful: " + paramResponse);
		}
	}
}
