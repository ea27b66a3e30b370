/*
 * Wraps another OkHttp RequestBody in order to report upload progress. writeTo wraps the outgoing
 * sink in a CountingSink, buffers it, and lets the delegate write through it. Each chunk passed
 * down adds to a running byte count, which is reported to the ProgressListener together with the
 * delegate's content length.
 */
package app.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

   public RequestBody delegate;

   public ProgressListener listener;

   public CountingSink countingSink;

   public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
      this.delegate = delegate;
      this.listener = listener;
   }

   @Override
   public long contentLength() {
      // If the delegate throws, the length stays -1, which marks it as unknown.
      long length = -1;
      try {
         length = this.delegate.contentLength();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return length;
   }

   @Override
   public void writeTo(BufferedSink sink) throws IOException {

      // A new counting sink is made for each write, so a repeated write starts again from 0 bytes.
      this.countingSink = new CountingSink(sink);

      BufferedSink bufferedSink = Okio.buffer(countingSink);

      this.delegate.writeTo(bufferedSink);
      // Flushing pushes the remaining buffered bytes through the CountingSink; without it the last
      // chunk would not be written or counted.
      bufferedSink.flush();

   }

   @Override
   public MediaType contentType() {
      return this.delegate.contentType();
   }


   public final class CountingSink extends ForwardingSink {

      public long bytesWritten = 0;

      public CountingSink(Sink delegate) {
         super(delegate);
      }

      @Override
      public void write(Buffer source, long byteCount) throws IOException {
         super.write(source, byteCount);
         // The count is updated after the write succeeds. For example, a 20,000-byte body written
         // as 8192, 8192 and 3616 reports 8192, 16384 and 20000.
         bytesWritten += byteCount;

         // The content length is asked for again on every chunk. The listener must be non-null,
         // because it is called without a check.
         listener.onProgress(bytesWritten, contentLength());
      }
   }

   public interface ProgressListener {
      /**
       * 进度监听接口 *
       * @param bytesWritten 已上传字节数 *
       * @param contentLength 总共字节数
       */
      void onProgress(long bytesWritten, long contentLength);
   }

}
