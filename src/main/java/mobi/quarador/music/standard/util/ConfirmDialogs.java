/*
 * Builds the app's one- and two-button dialogs from its own layouts and routes button taps and
 * cancels to callbacks. The showAlert and showConfirm overloads drop the title and delegate to the
 * WithTitle builders. The listener-based showAlert wraps its listener in a
 * CancelableConfirmCallback, so the button reports false and a cancel reports true. Both builders
 * let a touch outside cancel the dialog, but only a CancelableConfirmCallback hears about that
 * cancel.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import quarador.android.a090manika.R;

public final class ConfirmDialogs {

	/** Told when a message dialog closes; isDisappear is true when it was dismissed without its button. */
	public interface OnMsgDialogDismiss {
		void onDismiss(boolean isDisappear);
	}

	/** Told when an alert or popup closes; isDisappear is true when it went away without a choice. */
	public interface OnAlertDialogDismiss {
		void onDismiss(boolean isDisappear);
	}

	/**
	 * A one-button message whose listener hears about both the button and a cancel.
	 */
	public static void showAlert(Context context, String msg, String oktext, final OnMsgDialogDismiss listener) {
		showAlertWithTitle(context, null, msg, oktext, new CancelableConfirmCallback() {
			@Override
			public void onConfirm() {
				listener.onDismiss(false);
			}

			@Override
			public void onCancel() {
				listener.onDismiss(true);
			}
		});
	}

	public static void showAlert(Context context, String msg,
			String oktext, ConfirmCallback confirmCallback) {
		showAlertWithTitle(context, null, msg, oktext, confirmCallback);
	}
	
	public static void showConfirm(Context ctx, String msg, String leftText, String rightText, TwoButtonCallback callback) {
		showConfirmWithTitle(ctx, null, msg, leftText, rightText, callback);
	}
	
	/**
	 * Shows a one-button dialog. A null or empty title hides the title view, and null message or
	 * button text shows as empty. The button listener is given both the dialog and the callback.
	 */
	public static void showAlertWithTitle(Context ctx, String title, String msg, String btn, ConfirmCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View contentView = inflater.inflate(R.layout.common_comfirm_dialog, null);
		builder.setView(contentView);
		AlertDialog alertDialog = builder.create();
		// Touching outside cancels the dialog. That cancel reaches the callback only through the
		// cancel listener set below.
		alertDialog.setCanceledOnTouchOutside(true);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
		TextView tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
		TextView tvOk = (TextView) contentView.findViewById(R.id.tvOk);
		if (TextUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
		tvMessage.setText(TextUtils.isEmpty(msg)  ? "" : msg);
		tvOk.setText(TextUtils.isEmpty(btn) ? "" : btn);
		tvOk.setOnClickListener(new DialogConfirmClickListener(alertDialog, callback));
		// Only cancelable callbacks get a cancel listener; a plain ConfirmCallback hears nothing
		// when the dialog is cancelled.
		if (callback instanceof CancelableConfirmCallback) {
			alertDialog.setOnCancelListener(new DialogCancelListener(callback));
		}
		alertDialog.show();
	}
	
	/**
	 * Two-button version with its own layout. No cancel listener is set, so cancelling by touching
	 * outside reaches neither onLeft nor onRight.
	 */
	public static void showConfirmWithTitle(Context ctx, String title, String msg, String leftBtn, String rightBtn, TwoButtonCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View contentView = inflater.inflate(R.layout.common_comfirm_dialog_two_button, null);
		builder.setView(contentView);
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
		TextView tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
		TextView tvLeft = (TextView) contentView.findViewById(R.id.tvLeft);
		TextView tvRight = (TextView) contentView.findViewById(R.id.tvRight);
		if (TextUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
		tvMessage.setText(TextUtils.isEmpty(msg)  ? "" : msg);
		tvLeft.setText(TextUtils.isEmpty(leftBtn) ? "" : leftBtn);
		tvRight.setText(TextUtils.isEmpty(rightBtn) ? "" : rightBtn);
		// The left text view gets the first-button listener and the right one gets the second;
		// both are given the dialog and the callback.
		tvLeft.setOnClickListener(new DialogFirstClickListener(alertDialog, callback));
		tvRight.setOnClickListener(new DialogSecondClickListener(alertDialog, callback));
		alertDialog.show();
	}
	
}
