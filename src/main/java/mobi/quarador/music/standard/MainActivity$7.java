package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import quarador.android.a090manika.R;

final class MainActivity$7 extends BroadcastReceiver {
    final MainActivity activity;

    MainActivity$7(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing "enabled" extra is read as false, which dismisses the dialog.
        String action = intent.getAction();
        Boolean enable = Boolean.valueOf(intent.getBooleanExtra("enabled", false));
        String TAG5 = MainActivity.TAG5;
        new StringBuilder("notifyWaitCursor - action: ").append(action).append(", enabled: ").append(enable);
        if ("notify_enable_wait".equals(action)) {
            if (enable.booleanValue()) {
                // Only one wait dialog exists at a time; a second enable while one is shown does
                // nothing.
                if (this.activity.progressDialog == null) {
                    this.activity.progressDialog = new ProgressDialog(this.activity);
                    this.activity.progressDialog.setMessage(this.activity.getString(R.string.uv_loading));
                    this.activity.progressDialog.setCanceledOnTouchOutside(false);
                    this.activity.progressDialog.show();
                }
            } else if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
                this.activity.progressDialog = null;
            }
        }
    }
}
