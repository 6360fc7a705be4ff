/*
 * Keeps shared S3 upload state in an eagerly created singleton: an app context, an S3 client and
 * the callback of the latest upload. upload stores the callback on the instance, then starts an
 * S3UploadTask with the instance and the bucket, env, key and file path strings. UploadListener
 * folds the success and failure callbacks into one method.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3;

import mobi.quarador.music.standard.env.EnvSelector;

/**
 * Provides a simple interface for upload to S3 Bucket from Android Application.
 *
 */
public final class S3Uploader {

    /////////////////////////////////////////////////////////////////////////
    // Uploader Instance
    /////////////////////////////////////////////////////////////////////////

    private static final S3Uploader INSTANCE = new S3Uploader();

    public static S3Uploader getInstance() {
        return INSTANCE;
    }

    /** Default Ctor */
    private S3Uploader() {
    }

    /////////////////////////////////////////////////////////////////////////
    // Context
    /////////////////////////////////////////////////////////////////////////

    public static String getCurrentUserId() {
         // Returns the code of the environment EnvSelector picks, not a value read from any user.
         return EnvSelector.getEnv().getCode();
    }

    /**
     * Public and assigned by callers; nothing here sets them.
     */
    public Context appContext;
    public AmazonS3 s3Client;

    /////////////////////////////////////////////////////////////////////////
    // Upload Callback
    /////////////////////////////////////////////////////////////////////////

    UploadCallback callback;

    /**
     * One callback for both outcomes: success with the uploaded file's name, or failure with null.
     */
    public abstract static class UploadListener implements UploadCallback {
        /**
         * Gets true and the file name on success, or false and null on failure; onSuccess and
         * onFailure are final, so subclasses implement only this.
         */
        public abstract void onResult(boolean success, String fileName);

        @Override
        public final void onSuccess(String fileName) {
            onResult(true, fileName);
        }

        @Override
        public final void onFailure() {
            onResult(false, null);
        }
    }

    public final void upload(String bucket, String env, String key, String filePath, UploadCallback callback) {
         // Each call replaces the stored callback, so the field holds the most recent upload's
         // callback.
         this.callback = callback;
         new S3UploadTask(this).execute(bucket, env, key, filePath);
    }

}
