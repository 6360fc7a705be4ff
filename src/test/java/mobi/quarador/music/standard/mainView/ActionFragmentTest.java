/*
 * Checks that a signed-in fan's activity tab lists the artist's reply and that tapping it opens
 * the reply screen. The app runs as TestSysApplication.Fan and is marked logged in before each
 * test. The test waits for the app's start to set the user id to 2001, then builds MainActivity
 * and takes the ActionFragment from the main tabs. It waits for one adapter item, reads its text,
 * clicks it and checks the started intent's target and comment id.
 */
package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Fan.class)
public class ActionFragmentTest {

    @Before
    public void setUp() {
        // Run before the activity is built, so the main screen starts as a signed-in user.
        SysApplication.getInstance().setLogin(true);
    }

    @Test
    public void theArtistsReplyToTheFanIsListedAndOpensTheReply() throws Exception {
        // The user id is filled in asynchronously during the app's start; waiting keeps the
        // fragment from loading with the wrong user.
        assertTrue(TestSysApplication.await(() -> SysApplication.userId == 2001));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionFragment fragment = (ActionFragment) MainTabs.getFragment(MainActivity.positionArticonFragment);
        // The adapter is created later by the fragment, so both the null check and the single item
        // are awaited together.
        assertTrue(TestSysApplication.await(() -> fragment.adapter != null && fragment.adapter.getItemCount() == 1));

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerview);
        // Waits until the list has laid out a row, so getChildAt(0) returns a view rather than
        // null.
        TestSysApplication.await(() -> list.getChildCount() > 0);
        TextView event = (TextView) list.getChildAt(0).findViewById(R.id.event);
        String text = event.getText().toString();
        // Passing the text as the assertion message shows the actual row text if the check fails.
        assertTrue(text, text.startsWith(main.getString(R.string.notzz_name)) && text.contains("replied to you"));

        event.performClick();
        // A one-element array lets the lambda store the intent it finds, because lambdas may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(TestSysApplication.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(CommentReplyActivity.class.getName(), next[0].getComponent().getClassName());
        // The reply screen receives its comment as a bundle extra whose commentId must be the long
        // 4001.
        assertEquals(4001L, next[0].getBundleExtra("comment").getLong("commentId"));
    }
}
