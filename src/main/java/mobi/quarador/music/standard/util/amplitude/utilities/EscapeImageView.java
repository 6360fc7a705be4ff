/*
 * A subclass of Fresco's SimpleDraweeView that adds no behaviour. Its five constructors pass their
 * arguments unchanged to the matching superclass constructors, so the view can be created in code
 * or inflated from XML layouts, with or without a default style.
 */
package mobi.quarador.music.standard.util.amplitude.utilities;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class EscapeImageView extends  SimpleDraweeView{
    public EscapeImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public EscapeImageView(Context context) {
        super(context);
    }

    public EscapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EscapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EscapeImageView(Context context, AttributeSet attrs, int defStyle, int defStyleType) {
        super(context, attrs, defStyle, defStyleType);
    }
}
