/*
 * Fills the activity's two annotated view fields by looking up required views in the given root
 * view. unbind clears those fields and the target, so its work runs only once.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a090manika.R;

public class FanFeedUploadActivity_ViewBinding<T extends FanFeedUploadActivity> implements Unbinder {
    protected T target;

    public FanFeedUploadActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredView fails with an error naming the field when the id is absent from the
        // layout.
        target.inHeader = Utils.findRequiredView(source, R.id.inHeader, "field 'inHeader'");
        target.backpress_pagename = (TextView) Utils.findRequiredViewAsType(source, R.id.backpress_pagename, "field 'backpress_pagename'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Clearing target means a second unbind call does nothing.
        if (target != null) {
            target.inHeader = null;
            target.backpress_pagename = null;
            this.target = null;
        }
    }
}
