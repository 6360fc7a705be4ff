package mobi.quarador.music.aggregate;

import com.squareup.okhttp.al;

/**
 * Each request ends in exactly one of these two callbacks.
 */
public interface ResponseCallback {
  void onCancel();

  void onResult(al response);
}
