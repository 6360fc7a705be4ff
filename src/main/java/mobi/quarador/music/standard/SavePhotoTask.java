/*
 * Background task that writes a captured image to a Camera folder under the public DCIM directory,
 * under a name built from the current time in milliseconds. It then hands the saved path to the
 * hosting FanFeedUploadActivity's showPreview, if the fragment is still attached. Errors are
 * printed, and the task always returns null.
 */
package mobi.quarador.music.standard;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class SavePhotoTask extends AsyncTask {
    final FanFeedCameraFragment fragment;

    SavePhotoTask(FanFeedCameraFragment fragment) {
        super();
        this.fragment = fragment;
    }

    SavePhotoTask(FanFeedCameraFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The params array must be a byte[][] at runtime, or this cast throws ClassCastException;
        // only params[0] is written.
        return savePhoto((byte[][])(byte[][])params);
    }

    private Void savePhoto(byte[]... params) {
        try {
            File externalRootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            String tag = fragment.tag;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("absolutePath = ");
            stringBuilder.append(externalRootDir.getAbsolutePath());

            // mkdirs creates the Camera folder and any missing parents, and does nothing if it
            // already exists.
            File dir = new File(externalRootDir.getAbsolutePath() + "/Camera");
            dir.mkdirs();
            // The name is the current millisecond count, for example 123456789 gives
            // "123456789.jpg".
            String fileName = String.format("%d.jpg", System.currentTimeMillis());
            String tag2 = fragment.tag;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("path = ");
            stringBuilder2.append(dir.getAbsolutePath());
            String tag3 = fragment.tag;
            File outFile = new File(dir, fileName);
            FileOutputStream outStream = new FileOutputStream(outFile);
            outStream.write(params[0]);
            outStream.flush();
            outStream.close();
            String tag4 = fragment.tag;
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append("onPictureTaken - wrote bytes: ");
            stringBuilder3.append(params.length);
            stringBuilder3.append(" to ");
            stringBuilder3.append(outFile.getAbsolutePath());
            // getActivity returns null once the fragment is detached, and then no preview is
            // shown; when attached, the activity must be a FanFeedUploadActivity or the cast
            // throws, and showPreview is called on the task's worker thread.
            FanFeedUploadActivity activity = (FanFeedUploadActivity) fragment.getActivity();
            if (activity != null) {
                activity.showPreview(outFile.getAbsolutePath(), true);
            }


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
