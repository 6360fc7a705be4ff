/*
 * Callbacks for a trim run: start, chosen file, error and finish.
 */
package life.knowledge4.videotrimmer.listener;

import android.net.Uri;

public interface TrimListener 
{
	void onStart();
    void onFileSelected(Uri fileUrl);
    void onError();
    void onFinish();
}
