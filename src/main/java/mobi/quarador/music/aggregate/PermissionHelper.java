/*
 * Three steps are used in order. hasPermissions checks, and requestPermissions asks the system.
 * The activity then forwards the system's answer to onRequestPermissionsResult together with the
 * objects to notify. The request code ties the answer back to its request and selects which
 * annotated methods run. Those methods are found and invoked by reflection with no arguments, so
 * they must take no parameters.
 */
package mobi.quarador.music.aggregate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests; the outcome of a request is handed to the screens as
 * SongListListener calls, granted permissions first, and a request granted in full runs the
 * receivers' methods marked with its request code (@Priority).
 */
public final class PermissionHelper {

    /**
     * Every given permission must be granted; an empty argument list returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // Returns at once; the answer arrives later through the activity's
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Splits the answer into granted and denied permissions and reports each non-empty list to
     * every receiver that is a SongListListener; when every permission was granted, each receiver's
     * method annotated @Priority(priority = requestCode) then runs.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        // permissions and grantResults are parallel arrays. [CAMERA, STORAGE] with [GRANTED,
        // DENIED] gives granted [CAMERA] and denied [STORAGE]. Empty arrays lead to no listener
        // call and no annotated method run.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Receivers that are not SongListListener are skipped here but can still have annotated
        // methods run below.
        for (Object receiver : receivers) {
            if (receiver instanceof SongListListener) {
                SongListListener listener = (SongListListener) receiver;
                if (!granted.isEmpty()) {
                    listener.onSongsAdded(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    listener.onSongsRemoved(requestCode, denied);
                }
            }
        }
        // Only a full grant runs annotated methods. With the mixed example above nothing runs;
        // with both granted, every receiver's matching methods run.
        if (!granted.isEmpty() && denied.isEmpty()) {
            for (Object receiver : receivers) {
                runPriority(receiver, requestCode);
            }
        }
    }

    /** Runs the receiver's methods (its own or inherited, of any access) marked with the request code. */
    private static void runPriority(Object receiver, int requestCode) {
        // Walks up the class chain because getDeclaredMethods sees only one class's own methods,
        // including private ones.
        for (Class<?> type = receiver.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Priority priority = method.getAnnotation(Priority.class);
                if (priority != null && priority.priority() == requestCode) {
                    try {
                        // Lets methods of any access, private included, be invoked.
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // Both failures are rethrown unchecked; for an exception thrown inside the
                        // method, its own cause is passed on instead of the reflection wrapper.
                        throw new IllegalStateException(e.getCause());
                    }
                }
            }
        }
    }
}
