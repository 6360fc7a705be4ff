package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes taps on the source user layout to ActionHolder.onClick; the debouncing base drops rapid
 * repeat taps.
 */
final class ActionHolder_ViewBinding$3 extends DebouncingOnClickListener {
    final ActionHolder_ViewBinding binding;
    final ActionHolder holder;

    ActionHolder_ViewBinding$3(ActionHolder_ViewBinding binding, ActionHolder holder) {
        this.binding = binding;
        this.holder = holder;
    }

    @Override
    public final void doClick(View view) {
        this.holder.onClick(view);
    }
}
