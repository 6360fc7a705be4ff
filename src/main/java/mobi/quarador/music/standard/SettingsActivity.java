/*
 * Settings screen with three switches (notifications, music autoplay, video autoplay) and a button
 * for restoring the account through the GET_ACCOUNTS permission. Each switch change commits a
 * preference, updates a static flag on SysApplication, logs analytics and pushes user-profile
 * properties. The button opens a dialog whose Continue calls askGetAccounts. When the permission
 * is held, that saves the resolved account and fetches the user profile; for a positive user id it
 * logs in, refreshes the action fragment and syncs realtime messaging. Without the permission it
 * requests it with code 100, and PermissionHelper routes the result back through the
 * SongListListener methods.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talmetec.model.EventParams;
import com.talmetec.model.UserProfile;

import quarador.android.a090manika.R;

import java.util.List;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.Priority;
import mobi.quarador.music.aggregate.SongListListener;
import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.c.callback.DoneCallback;
import mobi.quarador.music.c.callback.IdCallback;
import mobi.quarador.music.realtime.RealTimeMessageUtil;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.EnvSelector;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.account.AccountOperation;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.extendobject.ButtonPlus;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseDrawerActivity implements CompoundButton.OnCheckedChangeListener, SongListListener{

	/**
	 * Shown only while GET_ACCOUNTS is not granted, and hidden again by askGetAccounts once it is.
	 */
	private ButtonPlus accountButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_main);

		setupHeader(false,"#10ececec",R.drawable.menu_back);

		SwitchCompat switchSoundEffect = (SwitchCompat) findViewById(R.id.switch_all_notification);
		// setChecked runs before the listener is attached, so setting the initial state does not
		// fire onCheckedChanged.
		switchSoundEffect.setChecked(SysApplication.switchAllNotification);
		switchSoundEffect.setOnCheckedChangeListener(this);

		SwitchCompat switchMusicPlayOnStart = (SwitchCompat) findViewById(R.id.switch_play_on_start);
		switchMusicPlayOnStart.setChecked(SysApplication.switchPlayOnStart);
		switchMusicPlayOnStart.setOnCheckedChangeListener(this);

		SwitchCompat switchVideoPlayOnStart = (SwitchCompat) findViewById(R.id.switch_video_play_on_start);
		switchVideoPlayOnStart.setChecked(SysApplication.switchVideoPlayOnStart);
		switchVideoPlayOnStart.setOnCheckedChangeListener(this);

		// INVISIBLE rather than GONE keeps the space of the hidden label and switch in the layout.
		if (SysApplication.getInstance().hideMusicPlayerPage) {
			findViewById(R.id.settings_text1).setVisibility(View.INVISIBLE);
			findViewById(R.id.switch_play_on_start).setVisibility(View.INVISIBLE);
		}

		accountButton = findViewById(R.id.btn_get_accounts);
		accountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SysApplication.getInstance().trackingCenter.trackEvent("SettingSaveStarTap");
				(new AlertDialog.Builder(SettingsActivity.this))
						.setTitle(R.string.restore_account_title)
						.setMessage(R.string.restore_account_msg)
						.setPositiveButton(R.string.restore_account_btn_continue, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								// Only Continue starts the account flow; the Later button just
								// closes the dialog.
								askGetAccounts();
							}
						})
						.setNegativeButton(R.string.restore_account_btn_later, null)
						.show();
			}
		});
		String[] accountPermission = { Manifest.permission.GET_ACCOUNTS };
		// The button's first visibility depends on whether GET_ACCOUNTS is already granted.
		if(PermissionHelper.hasPermissions(this, accountPermission)){
			accountButton.setVisibility(View.GONE);
		} else {
			accountButton.setVisibility(View.VISIBLE);
		}
		// This runs after the permission check, so environment code IA or a restricted region
		// hides the button either way.
		if("IA".equals(EnvSelector.getCode()) || SysApplication.getInstance().isRestrictedRegion()) {
			accountButton.setVisibility(View.GONE);
		}
	}
      @Override
	final void setupHeader(boolean showBackPress , String colorString, int backImg) {
		super.setupHeader(false,"#10ececec",R.drawable.menu_back) ;
    	
		// This layout's cover is a ConstraintLayout, so the cast differs from the one on the
		// rewards screen.
		ConstraintLayout mainCoverLayout=(ConstraintLayout)this.findViewById(R.id.main_cover_layout);
    	SysApplication.getInstance().setBackgroundBitmap(mainCoverLayout);
    	
    	TextView pageName=(TextView)this.findViewById(R.id.backpress_pagename);
    	pageName.setText(getResources().getText(R.string.menu_settings));
    }

    //events
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
    	// Each branch handles one switch: commit the preference, set the static flag, log
    	// analytics, then update the matching UserProfile field and push user properties.
    	int id = compoundButton.getId();
    	switch(id){
    	case R.id.switch_all_notification:
			prefsEditor.putBoolean("switch_all_notification", status);
			prefsEditor.commit();
			
    		SysApplication.switchAllNotification = status;		
    		// Notifications log True/False, while the two autoplay switches log ON/OFF.
    		AmplitudeUtils.writeData("Status", status?"True":"False");

			UserProfile.getInstance().notifications = status;
			SysApplication.getInstance().trackingCenter.updateUserProperties();
    		break;
    	case R.id.switch_play_on_start:
			prefsEditor.putBoolean("switch_music_play_on_start_2", status);
			prefsEditor.commit();
			
			SysApplication.switchPlayOnStart = status;

			// For example, turning the switch on logs apm_Status as "ON" and sends
			// SettingAutoMusicTap with tostate "on".
			String statusText = status ? "ON" : "OFF";
			AmplitudeUtils.writeData("apm_Status", statusText);
            try {
                com.amplitude.api.Amplitude.getInstance().logEvent("SettingAutoMusicTap", new JSONObject().put("tostate",statusText.toLowerCase()));
                new StringBuilder("SettingAutoMusicTap status.toLowerCase() = ").append(statusText.toLowerCase());
            } catch (JSONException e) {
                new StringBuilder("SettingAutoMusicTap e = ").append(e);
            }

			UserProfile.getInstance().musicAuto = status;
			SysApplication.getInstance().trackingCenter.updateUserProperties();
    		break;
		case R.id.switch_video_play_on_start:
			prefsEditor.putBoolean("switch_video_play_on_start", status);
			prefsEditor.commit();
			SysApplication.switchVideoPlayOnStart = status;
			AmplitudeUtils.writeData("Auto_Play_Video_Switch",status?"ON":"OFF");

			UserProfile.getInstance().videoAuto = status;
			SysApplication.getInstance().trackingCenter.updateUserProperties();
			break;
    	// Other buttons that use this listener are ignored.
    	default:
    		break;
    	}
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the same browseTimes entry under key 1 as the rewards screen does on resume.
		FrequencyUtil.getInstance().browseTimes.put(1, 0);
	}

	/**
	 * Priority 100 matches request code 100 used below and the key checked in onSongsRemoved.
	 */
	@Priority(priority = 100)
	public void askGetAccounts() {
		String[] accountPermission = { Manifest.permission.GET_ACCOUNTS };
		if(PermissionHelper.hasPermissions(this, accountPermission)){
        	SysApplication.getInstance().trackingCenter.trackEventWithProps("SettingPermissionGrant", new EventParams().putParam("state", true));
			
			accountButton.setVisibility(View.GONE);
			
			UserAccount ua = UserAccount.instance;
			// The resolved account is saved only when it is not empty; the profile fetch runs in
			// both cases.
			String account = ua.resolveAccount();
			if(!TextUtils.isEmpty(account)){
				ua.saveAccount(account);
			}
			// onItemSelected receives the fetched user id. onStart queries the subscription and
			// repeats the same sync with SysApplication.userId. onEnd does nothing.
			ServerApi.fetchUserProfile(new IdCallback() {
				@Override
				public void onItemSelected(long id) {
					// sync
					if (id > 0)
					{
						// sync
						AccountOperation.loginWithLastConfiguration();
						if(MainTabs.fragments != null){
							// The refresh is posted to the main looper because it changes fragment
							// UI, and this callback's thread is not fixed here.
							new Handler (Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									NotzzFragment.isReplyOpen = true;
									// Only the first ActionFragment in MainTabs.fragments is
									// refreshed; the loop breaks after it.
									for (Fragment fragment : MainTabs.fragments) {
										if (fragment instanceof ActionFragment) {
											ActionFragment thisFragment = (ActionFragment) fragment;
											thisFragment.refreshActionPage(true);
											break;
										}
									}
								}
							});
						}
						// syncUser runs right away, so it may finish before the posted refresh.
						RealTimeMessageUtil.syncUser(id);
					}
				}

				@Override
				public void onStart() {
					ServerApi.querySubscription(true, new DoneCallback() {
						@Override
						public void onDone() {
							// Reads the app-wide user id when the subscription query finishes, not
							// the id passed to onItemSelected.
							long id = SysApplication.userId;
							if (id > 0)
							{
								// sync
								AccountOperation.loginWithLastConfiguration();
								if(MainTabs.fragments != null){
									new Handler (Looper.getMainLooper()).post(new Runnable() {
										@Override
										public void run() {
											NotzzFragment.isReplyOpen = true;
											for (Fragment fragment : MainTabs.fragments) {
												if (fragment instanceof ActionFragment) {
													ActionFragment thisFragment = (ActionFragment) fragment;
													thisFragment.refreshActionPage(true);
													break;
												}
											}
										}
									});
								}
								RealTimeMessageUtil.syncUser(id);
							}
						}
					});
				}

				@Override
				public void onEnd() {
					
				}
			});
		} else {
        	// Code 100 ties the permission result back to this method's @Priority and to the key
        	// check in onSongsRemoved.
        	PermissionHelper.requestPermissions(this, 100, accountPermission);

		}
	}

	@Override
	public final void onSongsAdded(int key, List<String> songs) {
	}

	@Override
	public final void onSongsRemoved(int key, List<String> songs) {
    	// For key 100, logs SettingPermissionGrant with state false, the counterpart of the true
    	// event in askGetAccounts.
    	if (key == 100) {
			SysApplication.getInstance().trackingCenter.trackEventWithProps("SettingPermissionGrant", new EventParams().putParam("state", false));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The result is forwarded to PermissionHelper, which calls back into this activity as a
		// SongListListener and, once granted, runs askGetAccounts (@Priority 100).
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
	}
}
