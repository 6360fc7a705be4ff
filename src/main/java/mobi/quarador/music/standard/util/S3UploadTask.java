/*
 * Uploads a local file to an S3 bucket off the main thread and reports the outcome to the owning
 * S3Uploader's callback on the main thread. doInBackground takes four strings in order: bucket,
 * folder, id and file path. uploadFile creates the bucket if it is absent and writes an empty
 * folder marker. It then uploads the file under a key built from folder, id, a formatted time and
 * the file's extension. Finally it grants read access to all users and records the object's URL in
 * shareLink, which onPostExecute passes to onSuccess.
 */
package mobi.quarador.music.standard.util;

import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AccessControlList;
import com.amazonaws.services.s3.model.GroupGrantee;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.Permission;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class S3UploadTask extends AsyncTask<String, Void, Boolean> {
    final S3Uploader owner;
    /**
     * Set by uploadFile on the worker thread and read afterwards in onPostExecute. It holds a URL
     * only when the upload returned true.
     */
    private String shareLink;

    S3UploadTask(S3Uploader s3Uploader) {
        owner = s3Uploader;
    }

    S3UploadTask(S3Uploader s3Uploader, byte b) {
        this(s3Uploader);
    }

    @Override
    protected final Boolean doInBackground(String[] params) {
        return Boolean.valueOf(uploadFile(params[0], params[1], params[2], params[3]));
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // With no callback set, the result is dropped.
        if (owner.callback != null) {
            if (result.booleanValue()) {
                owner.callback.onSuccess(shareLink);
                return;
            }
            owner.callback.onFailure();
        }
    }

    private boolean uploadFile(String bucketName, String folderName, String id, String filePath) {
        boolean success;
        File originalFile = new File(filePath);
        String name = originalFile.getName();
        int index = name.lastIndexOf(".");
        // Extension including its dot, e.g. song.mp3 gives .mp3. A name with no dot gives an empty
        // string.
        String format = index == -1 ? "" : name.substring(index);
        try {
            if (owner.s3Client.doesBucketExist(bucketName)) {
                new StringBuilder("bucket[").append(bucketName).append("] exist");
            } else {
                new StringBuilder("bucket[").append(bucketName).append("] not exist");
                owner.s3Client.createBucket(bucketName);
            }
            AmazonS3 s3 = owner.s3Client;
            ObjectMetadata metaData = new ObjectMetadata();
            metaData.setContentLength(0L);
            // empty object that marks the folder
            s3.putObject(new PutObjectRequest(bucketName, folderName + "/" + id + "/", new ByteArrayInputStream(new byte[0]), metaData));
            String key = folderName + "/" + id + "/" + new SimpleDateFormat("").format(new Date()) + format;
            new StringBuilder("path: ").append(filePath).append(", key: ").append(key);
            owner.s3Client.putObject(new PutObjectRequest(bucketName, key, originalFile));
            // The ACL is fetched, given a read grant for all users and written back, so the
            // existing grants are kept.
            AccessControlList acl = owner.s3Client.getObjectAcl(bucketName, key);
            acl.grantPermission(GroupGrantee.AllUsers, Permission.Read);
            owner.s3Client.setObjectAcl(bucketName, key, acl);
            // The cast requires the client to be an AmazonS3Client, because getUrl is called on
            // that class.
            AmazonS3Client amazonS3Client = (AmazonS3Client) owner.s3Client;
            shareLink = amazonS3Client.getUrl(bucketName, key).toString();
            new StringBuilder("shareLink: ").append(shareLink);
            success = true;
        } catch (AmazonServiceException e) {
            success = false;
            Log.e("AmazonS3", "doTask - AmazonServiceException: " + e);
        } catch (AmazonClientException e2) {
            success = false;
            Log.e("AmazonS3", "doTask - AmazonClientException: " + e2);
        }
        return success;
    }
}
