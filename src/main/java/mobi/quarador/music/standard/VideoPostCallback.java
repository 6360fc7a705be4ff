/*
 * Handles the server's answer to the video post made after the file upload. A successful body is
 * decrypted with CryptoUtil and parsed as JSON. error_code -1 completes the upload as successful
 * at progress 100, and any other code, including a missing one read as 0, completes it as failed.
 * Each outcome writes Feed_Video with Success or Fail, and connection errors, a non-success
 * status, bad JSON and other exceptions also end it as failed.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import quarador.android.a090manika.R;

import java.io.IOException;

import mobi.quarador.music.standard.CryptoUtil;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoPostCallback
	implements Callback
{
	VideoPostCallback(NotzzUploadActivity paramActivity, ProgressDialog paramProgressDialog)
	{
		this.activity = paramActivity;
		this.dialog = paramProgressDialog;
	}

	final NotzzUploadActivity activity;
	final ProgressDialog dialog;

	@Override
	public final void onFailure(Request paramRequest, IOException paramIOException)
	{
		Log.e(NotzzUploadActivity.TAG, "postVideoToServer - onFailure: " + paramIOException);
		this.activity.finishUpload(this.dialog, false, "");
	}

	@Override
	public final void onResponse(Response paramResponse)
	{
		if (paramResponse.isSuccessful())
		{
			try
			{
				String str1 = paramResponse.body().string();

				// An empty body makes no further call and leaves the dialog as it is.
				if (!TextUtils.isEmpty(str1))
				{
					String str2 = NotzzUploadActivity.TAG;
					// Progress moves to 99 as soon as a non-empty body arrives, before the body is
					// decrypted or checked.
					this.dialog.setProgress(99);
					String str3 = CryptoUtil.decrypt(str1);
					String str4 = NotzzUploadActivity.TAG;
					try
					{
						JSONObject localJSONObject = new JSONObject(str3);
						int i;
						if (localJSONObject.isNull("error_code"))
							i = 0;
						else
							i = localJSONObject.getInt("error_code");
						// the server reports success with error_code -1
						if (i == -1)
						{
							this.dialog.setProgress(100);
							this.activity.finishUpload(this.dialog, true, "");
							AmplitudeUtils.writeData("Feed_Video", "Success");
							return;
						}
						this.activity.finishUpload(this.dialog, false, "");
						AmplitudeUtils.writeData("Feed_Video", "Fail");
						return;
					}
					catch (JSONException localJSONException)
					{
						this.activity.finishUpload(this.dialog, false, this.activity.getResources().getString(R.string.err_feed_upload_server_response_format));
						Log.e(NotzzUploadActivity.TAG, "parserServerVideoLink - JSONException: " + localJSONException);
						return;
					}
				}
			}
			catch (Exception localException)
			{
				// Errors while reading or decrypting the body, and non-JSON exceptions from the
				// parse block, end the upload with an empty message.
				this.activity.finishUpload(this.dialog, false, "");
				Log.e(NotzzUploadActivity.TAG, "postVideoToServer - onResponse - Exception: " + localException);
				return;
			}
		}
		else
		{
			this.activity.finishUpload(this.dialog, false, "");
			Log.e(NotzzUploadActivity.TAG, "postVideoToServer - onResponse not successful: " + paramResponse);
		}
	}
}
