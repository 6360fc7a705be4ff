package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.ScreenType;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

/**
 * Same behaviour as the other mention listener: logs the mention, then opens the reply page.
 */
final class CommentAdapter$10 implements View.OnClickListener
{
    final CommentAdapter adapter;
    final CommentBean comment;
    final long itemId;
    final String text;

    CommentAdapter$10(CommentAdapter paramCommentAdapter, CommentBean paramCommentBean, long paramLong, String paramString)
    {
        adapter = paramCommentAdapter;
        comment = paramCommentBean;
        itemId = paramLong;
        text = paramString;
    }

    @Override
    public final void onClick(View paramView)
    {
        AmplitudeUtils.writeData("Mentioned_In_Feed_Page_Comment", "Auto_Mentioned");
        AmplitudeUtils.resetMentionEvents();
        NotzzFragment.openReplyPage(this.adapter.activity, this.comment, true, ScreenType.COMMENT, this.itemId, this.text);
    }
}
