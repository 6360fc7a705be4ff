/*
 * Manages focus on a link text field. Gaining focus logs CreationLinkTap, prefills an empty field
 * with the http scheme, closes the options popup and toggles the soft keyboard. Losing focus
 * clears the field if it still holds only that scheme, ignoring case.
 */
package mobi.quarador.music.standard;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import mobi.quarador.music.standard.application.SysApplication;

final class FocusChangeListener
	implements View.OnFocusChangeListener
{
	FocusChangeListener(NotzzUploadActivity paramActivity)
	{
		this.activity = paramActivity;
	}

	final NotzzUploadActivity activity;

	@Override
	public final void onFocusChange(View paramView, boolean paramBoolean)
	{
		// The cast requires the listener to be attached only to an EditText.
		EditText localEditText = (EditText)paramView;
		String str = localEditText.getText().toString().trim();
		if (paramBoolean)
		{
			SysApplication.getInstance().trackingCenter.trackEvent("CreationLinkTap");
			// prefill the scheme and put the cursor after it
			if (TextUtils.isEmpty(str))
			{
				localEditText.setText(String.format("%s", new Object[] { "http://" }));
				localEditText.setSelection(7);
			}
			if (this.activity.optionsPopup.isShowing())
				this.activity.optionsPopup.dismiss();
			if (this.activity.inputMethodManager != null)
				this.activity.inputMethodManager.toggleSoftInput(paramView.getId(), 2);
			return;
		}
		if ("http://".equalsIgnoreCase(str))
			localEditText.setText("");
	}
}
