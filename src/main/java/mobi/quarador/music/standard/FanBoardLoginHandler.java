/*
 * Finishes a fan board login for FanBoardLoginActivity. Messages 200 (Facebook) and 300 (Google)
 * read the account fields from the message bundle and start a LoginTask on a Timer thread. They
 * also record the login type and account in analytics and the activity's preferences. The task's
 * callback either calls doAfterLogin or posts 100 with the error, which shows a failure toast.
 * doAfterLogin stores the logged-in and artist state, marks two fragments for refresh and opens
 * the next screen chosen by the starting intent's extras.
 */
package mobi.quarador.music.standard;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talmetec.model.UserProfile;

import quarador.android.a090manika.R;

import java.lang.ref.WeakReference;
import java.util.Timer;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.download.task.DownloadNotzzListener;
import mobi.quarador.music.download.task.DownloadNotzzTask;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.UserPrefs;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.callback.StringCallback;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.task.LoginTask;

final class FanBoardLoginHandler extends Handler
{
	private final WeakReference<FanBoardLoginActivity> activityRef;

	FanBoardLoginHandler(FanBoardLoginActivity activity)
	{
		activityRef = new WeakReference<>(activity);
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		// If the activity has been collected, the message is ignored.
		final FanBoardLoginActivity activity = (FanBoardLoginActivity) activityRef.get();
		if (activity == null)
		{
			return;
		}

		switch (msg.what)
		{
			case 100:
				String message = msg.getData().getString("message");
				// The toast always shows the same string resource; the error text only decides
				// whether it appears, so a null or empty error shows nothing.
				if (!TextUtils.isEmpty(message))
				{
					ToastHelper.makeToastFromResource(activity, R.string.err_login_server_fail, 0).show();
				}

				break;

			case 200:
				StringCallback profileCallback = new StringCallback()
				{
					@Override
					public void onSuccess(final String type)
					{
						// Only an exact, case-sensitive "ARTIST" marks the user as an artist; any
						// other type logs in as a fan.
						doAfterLogin(activity, type.equals("ARTIST"));
					}

					@Override
					public void onError(final String error)
					{
						Bundle data = new Bundle();
						data.putString("message", error);
						// The error goes through the current login activity instance rather than
						// the captured one.
						FanBoardLoginActivity.getInstance().postMessage(100, data);
					}
				};

				Bundle fbData = msg.getData();
				String account = fbData.getString("account");
				String fbPackage = fbData.getString("packageName");
				// Optional Facebook fields default to "", and the icon argument is always "" for
				// this source.
				String fbNickName = fbData.containsKey("nickName") ? fbData.getString("nickName") : "";
				String fbId = fbData.containsKey("facebookId") ? fbData.getString("facebookId") : "";
				String fbMail = fbData.containsKey("facebookMail") ? fbData.getString("facebookMail") : "";

				LoginTask fbTask = new LoginTask("facebook", account, fbPackage, fbId, fbNickName, "", fbMail, profileCallback);
				(new Timer()).schedule(fbTask, 0L);

				// These writes run right after the task is scheduled, before the login result is
				// known, so they are recorded even when login fails.
				AmplitudeUtils.writeData("LogInAccount",fbMail);
				AmplitudeUtils.writeData("LogInType","");
				// Each commit writes synchronously before the next line runs.
				activity.prefsEditor.putString("LogInType", "").commit();
				activity.prefsEditor.putString("LogInAccount", fbMail).commit();

				AmplitudeUtils.writeData("LOG_IN_OUT_PLATFORM", "Facebook");
				AmplitudeUtils.writeData("LOG_IN_OUT_STATUS", "Login");
				break;

			case 300:
				StringCallback googleCallback = new StringCallback()
				{
					@Override
					public void onSuccess(final String type)
					{
						doAfterLogin(activity, type.equals("ARTIST"));
					}

					@Override
					public void onError(final String error)
					{
						Bundle data = new Bundle();
						data.putString("message", error);
						FanBoardLoginActivity.getInstance().postMessage(100, data);
					}
				};

				Bundle gData = msg.getData();
				String gAccount = gData.getString("account");
				String gPackage = gData.getString("packageName");
				// The Google fields are read without containsKey, so a missing key reaches
				// LoginTask as null.
				String nickName = gData.getString("nickName");
				String googlePlusId = gData.getString("googlePlusId");
				String userIcon = gData.getString("userIcon");
				String email = gData.getString("email");

				LoginTask googleTask = new LoginTask("googlePlus", gAccount, gPackage, googlePlusId, nickName, userIcon, email, googleCallback);
				(new Timer()).schedule(googleTask, 0L);

				AmplitudeUtils.writeData("LogInType", "Google+");
				AmplitudeUtils.writeData("LogInAccount", email);
				activity.prefsEditor.putString("LogInType", "Google+").commit();
				activity.prefsEditor.putString("LogInAccount", email).commit();

				AmplitudeUtils.writeData("LOG_IN_OUT_PLATFORM", "Google");
				AmplitudeUtils.writeData("LOG_IN_OUT_STATUS", "Login");

				// The profile takes its account from UserAccount, not from gAccount, and is set
				// before the login succeeds.
				UserProfile.getInstance().userAccount = UserAccount.instance.getUserAccount();
				UserProfile.getInstance().authSource = "Google";
				SysApplication.getInstance().trackingCenter.updateUserProperties();
				UserPrefs.setAuthSrc(FanBoardLoginActivity.context, "Google");
				break;

			default:
				break;
		}
	}

	// stores the login state and opens the page the login was started for
	private void doAfterLogin(final FanBoardLoginActivity activity, boolean isArtist)
	{
		// Login state is kept in several places (static flag, preferences, application, UserPrefs,
		// UserProfile); all of them are set here so that later reads agree.
		SysApplication.isLogin = true;
		activity.prefsEditor.putBoolean("isLogin", true).commit();
		SysApplication.getInstance().setArtist(isArtist);
		UserPrefs.setArtist(SysApplication.getAppContext(), isArtist);
		// Both fragments reload their content the next time they are shown.
		NotzzFragment.needsRefresh = true;
		ActionFragment.needsRefresh = true;
		UserProfile.getInstance().admin = isArtist;
		UserProfile.getInstance().loggedIn = true;
		SysApplication.getInstance().trackingCenter.updateUserProperties();
		UserPrefs.setArtist(FanBoardLoginActivity.context, isArtist);

		Intent intent = activity.getIntent();
		// An "action" of "finish", in any case, returns the user to the caller without opening a
		// new screen.
		if (intent != null && intent.hasExtra("action")
				&& "finish".equalsIgnoreCase(intent.getExtras().getString("action")))
		{
			activity.finish();
			return;
		}

		Intent next;
		if (intent != null && intent.hasExtra("nextPage"))
		{
			String nextPage = intent.getExtras().getString("nextPage");
			// A null or empty nextPage becomes "", which matches no case and falls to the default
			// FanBoardActivity.
			if (TextUtils.isEmpty(nextPage))
			{
				nextPage = "";
			}

			switch (nextPage)
			{
				case "CommentActivity":
					next = new Intent(activity, CommentActivity.class);
					if (activity.getIntent().hasExtra("unreadActionId"))
					{
						// The action is marked read before the screen opens; if the extra holds no
						// long, -1 is sent.
						ServerApi.markActionRead(activity.getIntent().getExtras().getLong("unreadActionId", -1L));
					}
					if (activity.getIntent().hasExtra("isPopupKeyboard"))
					{
						next.putExtra("isPopupKeyboard",
								activity.getIntent().getExtras().getBoolean("isPopupKeyboard", false));
					}
					break;

				case "CommentReplyActivity":
					next = new Intent(activity, CommentReplyActivity.class);
					next.putExtra("comment", intent.getExtras().getBundle("comment"));
					if (activity.getIntent().hasExtra("unreadActionId"))
					{
						ServerApi.markActionRead(activity.getIntent().getExtras().getLong("unreadActionId", -1L));
					}
					if (activity.getIntent().hasExtra("isPopupKeyboard"))
					{
						next.putExtra("isPopupKeyboard",
								activity.getIntent().getExtras().getBoolean("isPopupKeyboard", false));
					}
					break;

				case "SuperStarBoardActivity":
					next = new Intent(activity, SuperStarBoardActivity.class);
					// A missing notzzId is passed on as 0.
					next.putExtra("notzzId", intent.getLongExtra("notzzId", 0L));
					break;

				case "SubscribeActivity":
					next = new Intent(activity, SubscribeActivity.class);
					break;

				case "NotzzSinglePageActivity":
					// The post is downloaded first and the screen is opened or abandoned in the
					// listener, so the return skips the shared start and finish below.
					new DownloadNotzzTask(intent.getLongExtra("notzzId", 0L), new DownloadNotzzListener()
					{
						@Override
						public void onSuccess(NotzzBean bean)
						{
							NotzzFragment.notzzBean = bean;
							Intent singlePage = new Intent(activity, NotzzSinglePageActivity.class);
							singlePage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(singlePage);
							activity.finish();
						}

						@Override
						public void onError()
						{
							ToastHelper.makeToastFromResource(activity, R.string.post_not_exist, 0).show();
							activity.finish();
						}
					}).execute(new String[0]);
					return;

				case "FanFeedUploadActivity":
					next = new Intent(activity, FanFeedUploadActivity.class);
					break;

				default:
					// a full class name of this app opens that activity
					if (nextPage.startsWith("mobi."))
					{
						next = new Intent();
						next.setComponent(new ComponentName(activity, nextPage));
						next.putExtras(intent);
						next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						break;
					}
					next = new Intent(activity, FanBoardActivity.class);
					break;
			}

			// The fromPage bundle is carried forward for every nextPage except the ones that
			// returned early.
			if (activity.getIntent().hasExtra("fromPage"))
			{
				next.putExtra("fromPage", intent.getExtras().getBundle("fromPage"));
			}
		}
		else
		{
			next = new Intent(activity, FanBoardActivity.class);
		}

		// Finishing removes the login screen, so Back from the next page does not return to it.
		activity.startActivity(next);
		activity.finish();
	}
}
