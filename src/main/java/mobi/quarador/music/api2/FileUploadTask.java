/*
 * Streams a local file to a URL with an HTTP PUT from a background thread. uploadFile copies the
 * file in 1024-byte chunks and publishes a percentage after each chunk. It publishes 100 once the
 * response code has been read. onProgressUpdate and onPostExecute pass these values to the
 * listener on the UI thread.
 */
package mobi.quarador.music.api2;

import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileUploadTask extends AsyncTask {

    /**
     * Hears only whether the upload succeeded, not its progress.
     */
    public abstract static class Listener implements FileUploadListener {
        public abstract void onResult(boolean success);

        /**
         * Progress is ignored by default; a subclass may override this to show it.
         */
        @Override
        public void onProgress(Integer integer) {
        }

        @Override
        public final void onSuccess() {
            onResult(true);
        }

        @Override
        public final void onFailure() {
            onResult(false);
        }
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final java.lang.Object doInBackground(java.lang.Object aobj[]) {
        return uploadFile();
    }

    @Override
    protected final void onProgressUpdate(java.lang.Object aobj[]) {
        Integer ainteger[] = (Integer[]) aobj;
        // listener must be non-null, because it is called here and in onPostExecute without a
        // check.
        listener.onProgress(ainteger[0]);
    }

    @Override
    protected final void onPostExecute(java.lang.Object obj) {
        if (((Boolean) obj).booleanValue()) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    public FileUploadTask(File file, String s, FileUploadListener fileuploadlistener) {
        file1 = file;
        uploadUrl = s;
        listener = fileuploadlistener;
    }

    private Boolean uploadFile() {
        Boolean success;
        try {
            File file;
            file = file1;
            long l = file.length();

            HttpURLConnection httpurlconnection = (HttpURLConnection) (new URL(uploadUrl)).openConnection();
            httpurlconnection.setDoOutput(true);
            httpurlconnection.setRequestMethod( "PUT" );
            // Fixed-length mode sends the file size as Content-Length and streams the body; the
            // size must fit in an int for the cast to hold.
            httpurlconnection.setFixedLengthStreamingMode((int) l);

            DataOutputStream dataoutputstream = new DataOutputStream(httpurlconnection.getOutputStream());

            FileInputStream fileinputstream = new FileInputStream(file1);

            long l1 = 0L;

            System.out.println((new StringBuilder("FileUploadTask - fileTotalSize:")).append(l).toString());
            byte abyte0[] = new byte[1024];
            for (int i = 0; (i = fileinputstream.read(abyte0)) != -1;) {
                dataoutputstream.write(abyte0, 0, i);
                l1 += i;
                // Percentage is bytes sent over total, truncated toward zero: 1536 of 4096 bytes
                // gives 37.
                publishProgress(new Integer[] {
                    Integer.valueOf((int) (((double) l1 / (double) l) * 100D))
                });
            }

            fileinputstream.close();
            dataoutputstream.flush();

            // A client or server error response code, or any exception, returns false.
            int i = httpurlconnection.getResponseCode();
            // The final 100 is published only after the server has answered.
            publishProgress(new Integer[] {
                Integer.valueOf(100)
            });
            System.out.println((new StringBuilder("FileUploadTask - response code ")).append(i).toString());
            // Any code below 400, including 3xx, counts as success.
            return i < 400;
        } catch (Exception exception) {
            exception.printStackTrace();
            success = false;
        }
        return success;
    }

    private File file1;
    private String uploadUrl;
    private FileUploadListener listener;
}
