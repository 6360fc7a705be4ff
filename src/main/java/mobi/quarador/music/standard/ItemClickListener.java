/*
 * Handles taps in the media option list. With no media attached, the tapped position goes straight
 * to switchView2. Otherwise a confirmation dialog asks whether to replace the current media, and
 * only its confirm button removes the media and then switches.
 */
package mobi.quarador.music.standard;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import quarador.android.a090manika.R;

import mobi.quarador.music.api2.FeedType;

final class ItemClickListener
	implements AdapterView.OnItemClickListener
{
	ItemClickListener(NotzzUploadActivity paramActivity)
	{
		this.activity = paramActivity;
	}

	final NotzzUploadActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// attached media is replaced only after the user confirms
		if (this.activity.mediaType != FeedType.NONE)
		{
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
			String str1 = this.activity.getString(R.string.feed_photo_remove_2);
			Object[] arrayOfObject = new Object[1];
			String str2;
			// Position 0 puts the capture wording into the prompt; any other position puts in the
			// reselect wording.
			if (paramInt == 0)
				str2 = this.activity.getString(R.string.open_photo_capture);
			else
				str2 = this.activity.getString(R.string.reselect_photo);
			arrayOfObject[0] = str2;
			localBuilder.setMessage(String.format(str1, arrayOfObject));
			// The cancel label goes on the positive button and the yes label on the neutral one.
			// CancelOptionListener only dismisses, while RemoveOptionListener keeps paramInt so it
			// can switch afterward.
			localBuilder.setPositiveButton(this.activity.getString(R.string.upload_dialog_button_cancel), new CancelOptionListener(this));
			localBuilder.setNeutralButton(this.activity.getString(R.string.upload_dialog_button_yes), new RemoveOptionListener(this, paramInt));
			localBuilder.create().show();
			return;
		}
		this.activity.switchView2(paramInt);
	}
}
