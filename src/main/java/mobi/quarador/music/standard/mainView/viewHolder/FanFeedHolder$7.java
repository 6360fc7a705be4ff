package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import quarador.android.a090manika.R;

import java.util.List;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.util.ConfirmCallback;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.TwoButtonCallback;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

/**
 * More-options listener: shows the labels and, on a choice, runs the action whose id sits at the
 * same index.
 */
public final class FanFeedHolder$7 implements View.OnClickListener {
    final FanFeedHolder holder;
    final List labels;
    final List actionIds;
    final FanFeedBean post;

    public FanFeedHolder$7(FanFeedHolder holder, List labels, List actionIds, FanFeedBean post) {
        this.holder = holder;
        this.labels = labels;
        this.actionIds = actionIds;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.context);
        // labels and actionIds must be the same length and in the same order, because the chosen
        // index is used in both.
        builder.setTitle(R.string.MoreOption).setItems((CharSequence[]) labels.toArray(new CharSequence[labels.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                new StringBuilder("item: ").append((String) labels.get(index));
                // The cases are string resource ids, since addOption stores the label's resource
                // id as the action id.
                switch ((Integer) actionIds.get(index)) {
                    case R.string.PostActionMoreBlockThisUser:
                        final String spamText = holder.context.getString(R.string.feed_block_spam);
                        final String abusiveText = holder.context.getString(R.string.feed_block_abusive);
                        // Spam sits on the left button and abusive on the right; either choice
                        // only shows a toast in debug builds.
                        ConfirmDialogs.showConfirm(holder.context, holder.context.getString(R.string.feed_block_message), holder.context.getString(R.string.feed_block_spam), holder.context.getString(R.string.feed_block_abusive), new TwoButtonCallback() {
                            @Override
                            public void onLeft() {
                                showBlockToast(spamText);
                            }

                            @Override
                            public void onRight() {
                                showBlockToast(abusiveText);
                            }

                            private void showBlockToast(String text) {
                                if (holder.debugMode) {
                                    ToastHelper.makeToast(holder.context, text + ": Call API to block user.......", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                    case R.string.PostActionMoreDeletePost:
                        ConfirmDialogs.showAlertWithTitle(holder.context,
                                holder.context.getString(R.string.DeletePostDBTitle),
                                holder.context.getString(R.string.DeletePostDBBody),
                                holder.context.getString(R.string.yes),
                                new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        if (holder.debugMode) {
                                            ToastHelper.makeToast(holder.context, "Call API Delete post running.........", Toast.LENGTH_SHORT).show();
                                        }

                                        // The post is removed from the list only after the server
                                        // reports success.
                                        MembershipManager.getInstance().taskPostDelete(post.postId, new TaskCallback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                if (holder.debugMode) {
                                                    ToastHelper.makeToast(holder.context, "Delete post success", Toast.LENGTH_SHORT).show();
                                                }
                                                holder.feedAdapter.removeItem(post);
                                            }

                                            @Override
                                            public void onFailure() {
                                                if (holder.debugMode) {
                                                    ToastHelper.makeToast(holder.context, "Delete post fail", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                }
                        );
                        break;
                    case R.string.PostActionMoreHidePost:
                        ConfirmDialogs.showAlertWithTitle(holder.context,
                                holder.context.getString(R.string.HidePostDBTitle),
                                holder.context.getString(R.string.HidePostDBBody),
                                holder.context.getString(R.string.yes),
                                new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        if (holder.debugMode) {
                                            ToastHelper.makeToast(holder.context, "Call API Hide post running.........", Toast.LENGTH_SHORT).show();
                                        }

                                        // Failure is silent, even in debug builds.
                                        MembershipManager.getInstance().taskPostHide(post.postId, new TaskCallback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                if (holder.debugMode) {
                                                    ToastHelper.makeToast(holder.context, "Hide post success", Toast.LENGTH_SHORT).show();
                                                }
                                                holder.feedAdapter.removeItem(post);
                                            }

                                            @Override
                                            public void onFailure() {
                                            }
                                        });
                                    }
                                }
                        );
                        break;
                    case R.string.PostActionMoreReportPost:
                        // Report only shows a toast; no request is sent from here.
                        ToastHelper.makeToast(holder.context, holder.context.getString(R.string.Comment_Report_Toast_Text), Toast.LENGTH_SHORT).show();
                        break;
                    case R.string.PostActionMoreSharePost:
                        FeedUtil.shareText(holder.context, post.sharingLink);
                        break;
                    default:
                        break;
                }
                // Runs after every choice, including unknown ids.
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        // A tap outside the dialog closes it without picking an action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
