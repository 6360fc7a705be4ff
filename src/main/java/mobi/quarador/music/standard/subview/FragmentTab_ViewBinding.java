/*
 * Connects FragmentTab's two @BindView fields to views in an inflated layout, and clears them
 * again on unbind.
 */
package mobi.quarador.music.standard.subview;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import quarador.android.a090manika.R;

public class FragmentTab_ViewBinding<T extends FragmentTab> implements Unbinder {
	protected T target;

	public FragmentTab_ViewBinding(T target, View source) {
		this.target = target;

		// Fails if either id is absent from the layout or its view is of the wrong type.
		target.listView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.history_fragment_listview, "field 'listView'", ListView.class);
		target.noRecord = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_record, "field 'noRecord'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Makes a second unbind call return without touching the target.
		if (target == null) {
			return;
		}
		target.listView = null;
		target.noRecord = null;
		this.target = null;
	}
}
