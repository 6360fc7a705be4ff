package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes taps on the notzz thumbnail to ActionHolder.onClick; the debouncing base drops rapid
 * repeat taps.
 */
final class ActionHolder_ViewBinding$2 extends DebouncingOnClickListener {
    final ActionHolder_ViewBinding binding;
    final ActionHolder holder;

    ActionHolder_ViewBinding$2(ActionHolder_ViewBinding binding, ActionHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public final void doClick(View view) {
        this.holder.onClick(view);
    }
}
