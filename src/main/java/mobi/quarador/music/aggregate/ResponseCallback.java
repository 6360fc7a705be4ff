/*
 * Callback contract receiving either a cancellation or an OkHttp Response.
 */
package mobi.quarador.music.aggregate;

import com.squareup.okhttp.Response;

public interface ResponseCallback {
  void onCancel();

  void onResult(Response response);
}
