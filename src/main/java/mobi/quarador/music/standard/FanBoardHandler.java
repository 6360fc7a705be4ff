/*
 * Drives the fan board screen in two steps. Message 101 starts a FanBoardTask that replaces the
 * adapter's items, and the task then posts 102. Message 102 hides the progress bar and redraws the
 * list. The activity is held through a weak reference, so a queued message does not keep a
 * destroyed screen alive.
 */
package mobi.quarador.music.standard;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import quarador.android.a090manika.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.fanboard.FanboardAdapter;
import mobi.quarador.music.standard.util.callback.ListCallback;
import mobi.quarador.music.standard.util.media.MediaInfo;
import mobi.quarador.music.standard.util.task.FanBoardTask;

final class FanBoardHandler extends Handler
{
	private WeakReference<FanBoardActivity> activityRef;

	FanBoardHandler(FanBoardActivity activity)
	{
		activityRef = new WeakReference<FanBoardActivity>(activity);
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		// If the activity has already been collected, every message is dropped.
		final FanBoardActivity activity = activityRef.get();
		if (activity != null) switch (msg.what)
		{
		case 101:
			String userAccount = UserAccount.instance.getUserAccount();
            FanBoardTask task = new FanBoardTask (userAccount, activity.getPackageName(), new ListCallback() {
                @Override
                public void onLoaded(final ArrayList<MediaInfo> items)
                {
                    FanboardAdapter adapter = activity.adapter;
                    // Clearing before addAll replaces the list rather than appending, so reloading
                    // never duplicates entries.
                    adapter.items.clear();
                    adapter.items.addAll(items);

                    // Views are not touched here; the redraw is requested as message 102.
                    activity.self.postMessage(102);
                }
            });

            // A delay of 0 runs the task at once on a new Timer thread, keeping its work off the
            // handler's thread.
            new Timer().schedule(task, 0L);
			break;

		case 102:
			activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}
}
