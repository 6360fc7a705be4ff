/*
 * A decorator around an OkHttp request body. The type and length come from the wrapped body, and
 * writeTo sends its bytes through a counting sink so the listener hears of each write.
 */
package io.swagger.client;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports every chunk written to the network to the listener.
 */
public class ProgressRequestBody extends RequestBody {

  public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
  }

  private final RequestBody requestBody;
  private final ProgressRequestListener progressListener;

  public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener progressListener) {
    this.requestBody = requestBody;
    this.progressListener = progressListener;
  }

  @Override
  public MediaType contentType() {
    return requestBody.contentType();
  }

  @Override
  public long contentLength() throws IOException {
    return requestBody.contentLength();
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    // The length is read once before writing, so every callback compares against the same total.
    final long contentLength = contentLength();
    // Okio.buffer puts a buffer in front of the counter, so the listener sees buffered chunks
    // rather than every small write.
    BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
      long bytesWritten = 0L;

      @Override
      public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // For example, a 20000-byte body written as 8192, 8192 and 3616 bytes reports 8192, 16384
        // and 20000, and only the last has done true.
        bytesWritten += byteCount;
        // done is only known when the length is; -1 means the body did not tell it
        progressListener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
      }
    });
    requestBody.writeTo(countingSink);
    // Without this flush the last buffered bytes would stay in the Okio buffer and reach neither
    // the network nor the listener.
    countingSink.flush();
  }
}
