/*
 * Builds Toasts from the custom_toast layout, placing the text in its text view and anchoring the
 * toast near the bottom. The resource variant resolves a string id first and then delegates. The
 * toast is returned unshown, so callers must call show.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import quarador.android.a090manika.R;

public final class ToastHelper {

    public static Toast makeToast(Context context, CharSequence text, int duration) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView toastText = (TextView) layout.findViewById(R.id.text);
        toastText.setText(text);

        Toast toast = new Toast(context);

        // Anchored to the bottom edge and raised by 100 pixels, with no horizontal offset.
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.setDuration(duration);
        toast.setView(layout);

        return toast;
    }

    public static Toast makeToastFromResource(Context context, int resId, int duration) throws Resources.NotFoundException {
        // getText throws Resources.NotFoundException for an unknown id, which passes on to the
        // caller.
        return makeToast(context, context.getResources().getText(resId), duration);
    }
}
