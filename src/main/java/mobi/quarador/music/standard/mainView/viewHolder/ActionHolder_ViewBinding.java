/*
 * Binds the views of an ActionHolder row and routes three of their clicks back to it. The
 * constructor looks up each view by id, stores it in the holder's fields and attaches a debouncing
 * click listener to three of them. Every listener forwards to the same ActionHolder.onClick,
 * passing the clicked view. unbind must run once, after the row is no longer in use; it nulls the
 * holder's fields and detaches the listeners, and a second call throws.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quarador.android.a090manika.R;

/**
 * The type parameter lets a subclass of ActionHolder reuse this binding while its own fields are
 * assigned directly through target.
 */
public class ActionHolder_ViewBinding<T extends ActionHolder> implements Unbinder {
    protected T target;
    /**
     * The views that get click listeners are kept so unbind can detach them; sourceUserView has no
     * matching holder field, so this binding holds the only reference to it.
     */
    private View eventView;
    private View notzzView;
    private View sourceUserView;

    /**
     * Each lookup goes through ButterKnife's required-view helpers, which throw if the id is
     * missing from the layout or the view has the wrong type, so a layout change fails here rather
     * than later with a null field.
     */
    public ActionHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.itemRow = Utils.findRequiredViewAsType(source, R.id.item_row, "field 'itemRow'", LinearLayout.class);
        target.itemLayout = Utils.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
        target.fanIconView = Utils.findRequiredViewAsType(source, R.id.source_user_icon, "field 'fanIconView'", ImageView.class);
        target.subIconView = Utils.findRequiredViewAsType(source, R.id.source_user_sub_icon, "field 'subIconView'", ImageView.class);
        target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.source_user_score, "field 'scoreTextView'", TextView.class);
        target.sourceStar = Utils.findRequiredViewAsType(source, R.id.source_user_star, "field 'sourceStar'", ImageView.class);
        // One lookup serves both the eventTextView field and its click listener, and the
        // description names both so a missing view reports both uses.
        View view = Utils.findRequiredView(source, R.id.event, "field 'eventTextView' and method 'onClick'");
        target.eventTextView = Utils.castView(view, R.id.event, "field 'eventTextView'", TextView.class);
        this.eventView = view;
        // The event, thumbnail and source-user listeners all call holder.onClick(view), so the
        // holder has to tell them apart by the view it receives.
        view.setOnClickListener(new EventClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.notzz_thumbnail, "field 'notzzImageView' and method 'onClick'");
        target.notzzImageView = Utils.castView(view, R.id.notzz_thumbnail, "field 'notzzImageView'", ImageView.class);
        this.notzzView = view;
        view.setOnClickListener(new ThumbnailClickListener(this, target));
        target.superStarOptionLayout = Utils.findRequiredViewAsType(source, R.id.popup_window_layout, "field 'superStarOptionLayout'", LinearLayout.class);
        // The source-user layout is bound only for its click and is never stored on the holder.
        view = Utils.findRequiredView(source, R.id.source_user_layout, "method 'onClick'");
        this.sourceUserView = view;
        view.setOnClickListener(new SourceUserClickListener(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so calling it twice is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemRow = null;
        target.itemLayout = null;
        target.fanIconView = null;
        target.subIconView = null;
        target.scoreTextView = null;
        target.sourceStar = null;
        target.eventTextView = null;
        target.notzzImageView = null;
        target.superStarOptionLayout = null;

        // Listeners are cleared before the view references are dropped so the views stop holding
        // listener objects that point at the holder.
        eventView.setOnClickListener(null);
        eventView = null;

        notzzView.setOnClickListener(null);
        notzzView = null;

        sourceUserView.setOnClickListener(null);
        sourceUserView = null;

        this.target = null;
    }

    /**
     * Each listener extends ButterKnife's DebouncingOnClickListener, which drops rapid repeat
     * clicks before doClick runs.
     */
    static final class EventClickListener extends DebouncingOnClickListener {
        final ActionHolder_ViewBinding binding;
        final ActionHolder holder;

        EventClickListener(ActionHolder_ViewBinding binding, ActionHolder holder) {
            this.binding = binding;
            this.holder = holder;
        }

        @Override
        public final void doClick(View view) {
            this.holder.onClick(view);
        }
    }

    static final class ThumbnailClickListener extends DebouncingOnClickListener {
        final ActionHolder_ViewBinding binding;
        final ActionHolder holder;

        ThumbnailClickListener(ActionHolder_ViewBinding binding, ActionHolder holder) {
            this.binding = binding;
            this.holder = holder;
        }

        @Override
        public final void doClick(View view) {
            this.holder.onClick(view);
        }
    }

    static final class SourceUserClickListener extends DebouncingOnClickListener {
        final ActionHolder_ViewBinding binding;
        final ActionHolder holder;

        SourceUserClickListener(ActionHolder_ViewBinding binding, ActionHolder holder) {
            this.binding = binding;
            this.holder = holder;
        }

        @Override
        public final void doClick(View view) {
            this.holder.onClick(view);
        }
    }
}
