/*
 * A dialog button listener that only dismisses its dialog, leaving the activity's state untouched.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class NotzzUploadActivity$9 implements DialogInterface.OnClickListener
{
	final NotzzUploadActivity activity;
	NotzzUploadActivity$9(final NotzzUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int i)
	{
		dialogInterface.dismiss();
	}
}
