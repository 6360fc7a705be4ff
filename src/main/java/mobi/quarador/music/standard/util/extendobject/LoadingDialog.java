/*
 * Shows a non-cancelable dialog whose only content is an indeterminate ProgressBar, styled by
 * TransparentProgressDialog. The private constructor forces callers through show, which builds,
 * displays and returns the dialog so the caller can dismiss it later.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import quarador.android.a090manika.R;

public final class LoadingDialog extends Dialog {

    public static LoadingDialog show(Context context, CharSequence title) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        // The back key and outside touches cannot close it; only dismiss from code does.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        ProgressBar progressBar = new ProgressBar(context);
        dialog.addContentView(progressBar, params);
        dialog.show();
        return dialog;
    }

    private LoadingDialog(Context context) {
        super(context, R.style.TransparentProgressDialog);
    }

}
