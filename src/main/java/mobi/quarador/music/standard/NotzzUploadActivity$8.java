/*
 * When run, moves the audio list's selection to the stored audioIndex, bringing that row into
 * view.
 */
package mobi.quarador.music.standard;

final class NotzzUploadActivity$8 implements Runnable
{
	final NotzzUploadActivity activity;
	NotzzUploadActivity$8(final NotzzUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.audioListView.setSelection(activity.audioIndex);
	}
}
