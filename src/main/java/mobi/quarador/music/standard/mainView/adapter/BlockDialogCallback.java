/*
 * Handles both buttons of the block confirmation dialog the same way: either choice hides the
 * reply row's delete and block options, then deletes the reply through the adapter.
 */
package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.standard.util.TwoButtonCallback;

final class BlockDialogCallback implements TwoButtonCallback {
    final String spamText;
    final String abusiveText;
    final ReplyBlockClickListener outer;

    BlockDialogCallback(ReplyBlockClickListener replyBlockClickListener, String spamText, String abusiveText) {
        outer = replyBlockClickListener;
        this.spamText = spamText;
        this.abusiveText = abusiveText;
    }

        @Override
        public final void onLeft() {
            this.performBlock();
        }

        @Override
        public final void onRight() {
            this.performBlock();
        }

        /**
         * Reaches the adapter through the click listener's own adapter reference and reuses that
         * listener's holder and reply.
         */
        private void performBlock() {
            this.outer.holder.hideDeleteLayout();
            this.outer.outer.deleteReply(this.outer.reply);
        }
    }
