/*
 * Button whose attribute-taking constructors pass the view, its context and the XML attributes to
 * FontHelper.applyCustomFont; the context-only constructor skips that call.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonPlus extends Button {

	public ButtonPlus(Context context) {
		super(context);
	}

	public ButtonPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontHelper.applyCustomFont(this, context, attrs);
	}

	public ButtonPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FontHelper.applyCustomFont(this, context, attrs);
	}

}
