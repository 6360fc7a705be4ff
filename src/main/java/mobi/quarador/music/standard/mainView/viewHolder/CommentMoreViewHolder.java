/*
 * Drives the toggle row under a topic's comments that reveals ranked superstar fans a few at a
 * time and later trims them back. While expanded is true, each tap copies up to three more fans
 * from the topic's superStarList into the front of the adapter's superstars list and notifies the
 * insertion. Once no fan is left, the label switches to see less. The next tap then cuts the list
 * back to three. Both paths shift the adapter's selectedPosition so the highlight stays on its
 * row, and both log a CommentMoreTap event.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import quarador.android.a090manika.R;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.CommentAdapter;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public final class CommentMoreViewHolder extends RecyclerView.ViewHolder {
    public final TextView superBarMessageView;
    /**
     * True while taps reveal more fans. Set to false once the list is exhausted, so that the next
     * tap collapses it.
     */
    public boolean expanded = true;

    public CommentMoreViewHolder(final CommentAdapter adapter, final View itemView) {
        super(itemView);
        superBarMessageView = (TextView) itemView.findViewById(R.id.comment_super_bar_message);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AmplitudeUtils.calcData("Count");

                if (expanded) {
                    boolean able = false;
                    if (adapter.topic != null && adapter.topic.superStarList != null) {
                        List<SuperStarBean> superstars = adapter.topic.superStarList;
                        int size = superstars.size();
                        int limit = 20;
                        // Only the first twenty fans can ever be revealed: with 25 in the topic,
                        // size becomes 20.
                        if (size > 20) size = limit;
                        // The number of fans already shown is also the index of the next fan to
                        // reveal.
                        int start = adapter.superstars.size();
                        if (size > start) {
                            int page = 3;
                            int end = start + page;
                            // Clamps the page to what is left: start 18 and size 20 give end 20,
                            // so two fans.
                            if (end > size) {
                                end = size;
                            }
                            // Ranks begin at start + 1, so with three fans shown the new ones are
                            // ranked 4 to 6.
                            List<SuperStarBean> ranked = adapter.assignRanks(start + 1, superstars.subList(start, end));
                            int insertSize = ranked.size();

                            // With 4 comments insertPosition is 5 and the new rows are announced
                            // from 6. A selection at 8 then moves to 11 after three inserts.
                            int insertPosition = adapter.comments.size() + 1;
                            // adjust selected position
                            if (adapter.selectedPosition > insertPosition) {
                                adapter.selectedPosition += insertSize;
                            }
                            // add rank users
                            adapter.superstars.addAll(0, ranked);
                            adapter.notifyItemRangeInserted(insertPosition + 1, insertSize);
                            start += insertSize;
                        }

                        SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentMoreTap",
                                new com.talmetec.model.EventParams().setPostState(adapter.topic.notzzId, start));
                        // Fans remain only while start is below the cap. A missing topic or list
                        // leaves able false, so the row flips to collapse mode at once.
                        able = start < size;
                    }
                    if (!able) {
                        expanded = false;
                        superBarMessageView.setText(R.string.comment_see_less_fans);
                    }
                } else {
                    int topicSize = adapter.comments.size();
                    int removePosition = topicSize + 1;
                    int removeSize = 0;

                    int limit = 3;
                    // Removes from index 0, so the most recently prepended entries go first and
                    // the three at the end of the list stay.
                    while (adapter.superstars.size() > limit) {
                        adapter.superstars.remove(0);
                        removeSize++;
                    }

                    // adjust selected position
                    if (adapter.selectedPosition > removePosition) {
                        // A selection inside the removed rows is cleared to -1, and one past them
                        // moves up. With removePosition 5 and four removed, 7 becomes -1 and 12
                        // becomes 8.
                        if (adapter.selectedPosition > removePosition + removeSize) {
                            adapter.selectedPosition -= removeSize;
                        } else {
                            adapter.selectedPosition = -1;
                        }
                    }

                    // No notification is sent when the list already held three or fewer entries.
                    if (removeSize > 0) {
                        adapter.notifyItemRangeRemoved(removePosition + 1, removeSize);
                    }

                    if (adapter.topic != null) {
                        // Collapse is logged with the fixed count 3, the same as the trim limit.
                        SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentMoreTap",
                                new com.talmetec.model.EventParams().setPostState(adapter.topic.notzzId, 3));
                    }
                    superBarMessageView.setText(R.string.comment_see_more_fans);
                    expanded = true;
                }
            }
        });
    }
}
