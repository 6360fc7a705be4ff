/*
 * Controls the toggle row that reveals a feed post's top fans in pages of three and then trims
 * them back. While expanded, a tap ranks the next fans from feedPost.superStarList, capped at
 * twenty, and prepends them to the adapter's superStars list. It then tells the adapter about the
 * new rows and switches the label to see less once all are shown. In the other state, a tap
 * removes entries until three remain. Each path keeps selectedPosition on the same row and logs
 * CommentMoreTap with the post id.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import quarador.android.a090manika.R;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.FanFeedCommentAdapter;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public final class FanMoreViewHolder extends RecyclerView.ViewHolder {
    public final TextView superBarMessageView;
    /**
     * Chooses the action of the next tap: reveal more while true, collapse once it is false.
     */
    public boolean expanded = true;

    public FanMoreViewHolder(final FanFeedCommentAdapter adapter, final View itemView) {
        super(itemView);
        superBarMessageView = (TextView) itemView.findViewById(R.id.comment_super_bar_message);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AmplitudeUtils.calcData("Count");

                if (expanded) {
                    boolean able = false;
                    if (adapter.feedPost != null && adapter.feedPost.superStarList != null) {
                        List<SuperStarBean> superstars = adapter.feedPost.superStarList;
                        int size = superstars.size();
                        int limit = 20;
                        // A post with 30 fans is treated as having 20.
                        if (size > 20) size = limit;
                        // The count already in the adapter is the index of the next fan to add.
                        int start = adapter.superStars.size();
                        if (size > start) {
                            int page = 3;
                            int end = start + page;
                            // Near the end the page shrinks: start 19 and size 20 give a single
                            // fan.
                            if (end > size) {
                                end = size;
                            }
                            // Ranks continue from what is shown, so fans added after six get ranks
                            // starting at 7.
                            List<SuperStarBean> ranked = adapter.prepareTopFans(start + 1, superstars.subList(start, end));
                            int insertSize = ranked.size();

                            // With 2 comments insertPosition is 3, rows are announced from 4, and
                            // a selection at 5 moves to 8 when three fans are added.
                            int insertPosition = adapter.comments.size() + 1;
                            // adjust selected position
                            if (adapter.selectedPosition > insertPosition) {
                                adapter.selectedPosition += insertSize;
                            }
                            // add rank users
                            adapter.superStars.addAll(0, ranked);
                            adapter.notifyItemRangeInserted(insertPosition + 1, insertSize);
                            start += insertSize;
                        }

                        SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentMoreTap",
                                new com.talmetec.model.EventParams().setPostState(adapter.feedPost.postId, start));

                        // With no feed post or no fan list, able stays false and the row switches
                        // straight to collapse mode.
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
                    // Trimming from the front removes the latest prepended fans first and keeps
                    // the last three entries.
                    while (adapter.superStars.size() > limit) {
                        adapter.superStars.remove(0);
                        removeSize++;
                    }

                    // adjust selected position
                    if (adapter.selectedPosition > removePosition) {
                        // Selections among the removed rows become -1, and later ones shift up.
                        // For example, with removePosition 3 and six removed, 9 becomes -1 and 10
                        // becomes 4.
                        if (adapter.selectedPosition > removePosition + removeSize) {
                            adapter.selectedPosition -= removeSize;
                        } else {
                            adapter.selectedPosition = -1;
                        }
                    }

                    // The removal is not announced when nothing was trimmed.
                    if (removeSize > 0) {
                        adapter.notifyItemRangeRemoved(removePosition + 1, removeSize);
                    }

                    if (adapter.feedPost != null) {
                        // The collapse event always reports 3, the size kept after trimming.
                        SysApplication.getInstance().trackingCenter.trackEventWithProps("CommentMoreTap",
                                new com.talmetec.model.EventParams().setPostState(adapter.feedPost.postId, 3));
                    }
                    superBarMessageView.setText(R.string.comment_see_more_fans);
                    expanded = true;
                }
            }
        });
    }
}
