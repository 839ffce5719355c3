/*
 * Runs one HTTP request that native code starts through makeRequestFromObjC, using OkHttp on a
 * background queue shared by every task, and reports each stage back to native callbacks on the
 * main operation queue. During the blocking call, CustomInterceptor sets the User-Agent and
 * enqueues callReceiveResponse with the content length. When reportProgress is set, the body is
 * wrapped so that each chunk read is enqueued to callReceiveData. The full body then goes to
 * callFinishLoading, or a failure goes to callReceiveError with code 100 for I/O errors and 101
 * for any other exception.
 */
package com.renrovel.libs.HWCore.jni.Task;

import android.util.Log;

import com.renrovel.libs.HWCore.jni.Core.AndroidMainOperationQueue;
import com.renrovel.libs.HWCore.jni.Core.AndroidThreadOperationQueue;
import com.renrovel.libs.HWCore.jni.Core.HWLog;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class AndroidURLTask extends JNIObject {

  /**
   * One static queue serves every task, so requests from all instances run on the threads it
   * provides.
   */
  private static final AndroidThreadOperationQueue workQueue = new AndroidThreadOperationQueue(0L);

  private String url;
  private String method;
  private String body;
  private String mediaType;
  private long timeoutMillis;
  private boolean reportProgress = false;

  /**
   * Built on the first execute and reused if the same task is executed again; request is rebuilt
   * each time.
   */
  private OkHttpClient client = null;
  private Request request = null;

  public AndroidURLTask(long nativePtr, String url, String method, String body, String mediaType, long timeoutMillis, boolean reportProgress) {
    super(nativePtr);

    this.url = url;
    this.method = method;
    this.body = body;
    this.mediaType = mediaType;
    this.timeoutMillis = timeoutMillis;
    this.reportProgress = reportProgress;
  }

  private void buildRequest() {
    // Only the exact string "POST" attaches a body. Any other method value builds a request
    // without a method, which OkHttp sends as GET. A null method throws here inside the try and is
    // reported as error 101.
    if (method.equals("POST")) {
      RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), body);
      request = new Request.Builder().url(url).post(requestBody).build();
    }
    else {
      request = new Request.Builder().url(url).build();
    }
  }

  private void executeFromObjC() {
    execute();
  }

  public void execute() {

    workQueue.execute(() -> {
      try {
        buildRequest();

        if (client == null) {
          // The connect timeout is fixed at 10 seconds, while the read and write timeouts use
          // timeoutMillis. In OkHttp a value of 0 disables a timeout.
          client = new OkHttpClient.Builder()
                  .connectTimeout(10, TimeUnit.SECONDS)
                  .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                  .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                  .addInterceptor(new CustomInterceptor(reportProgress))
                  .build();
        }

        // Blocks the worker thread. The interceptor runs inside this call, so callReceiveResponse
        // is enqueued before any data or finish callback.
        Response result = client.newCall(request).execute();
        // bytes() reads the whole body. With progress enabled, that read goes through
        // ProgressResponseBody, which enqueues the chunk callbacks before the finish callback
        // below.
        byte[] data = result.body().bytes();

        // Decoded with the platform default charset only for the log line; the callbacks receive
        // the raw bytes.
        String s = new String(data);
        Log.e("", "Receive from " + url + " " + data.length + " bytes, how string: " + s);

        // Native callbacks are always enqueued on the main queue, never called from the worker
        // thread.
        AndroidMainOperationQueue.sharedInstance().enqueue(() -> {
          callFinishLoading(data.length, data);
        });
      }
      catch (IOException ex) {
        AndroidMainOperationQueue.sharedInstance().enqueue(() -> {
          callReceiveError(100, ex.getLocalizedMessage());
        });
      }
      catch (Exception ex) {
        // Unexpected exceptions are logged before being reported, unlike I/O errors.
        HWLog.logException(ex);
        AndroidMainOperationQueue.sharedInstance().enqueue(() -> {
          callReceiveError(101, ex.getLocalizedMessage());
        });
      }
    });
  }

  private static AndroidURLTask makeRequestFromObjC(long nativePtr, String url, String method, String body, String mediaType, double timeoutSeconds, boolean reportProgress) {
    // Seconds are converted to milliseconds and truncated, for example 2.5 s gives 2500 ms and
    // 0.0004 s gives 0 ms.
    return new AndroidURLTask(nativePtr,url, method, body, mediaType, (long)(timeoutSeconds * 1000.0), reportProgress);
  }

  private native void callReceiveError(int code, String message);
  private native void callReceiveResponse(long length);
  private native void callReceiveData(byte[] data);
  private native void callFinishLoading(long length, byte[] data);

  /**
   * Delegates the type and length to the wrapped body. Its source is wrapped once and cached, so
   * repeated source() calls share one read position.
   */
  private class ProgressResponseBody extends ResponseBody {

    private final ResponseBody wrappedBody;
    private BufferedSource bufferedSource;
    private long bytesRead = 0;
    private long totalBytes = 0;

    ProgressResponseBody(ResponseBody wrappedBody) {
      this.wrappedBody = wrappedBody;
      this.totalBytes = wrappedBody.contentLength();
    }

    @Override
    public MediaType contentType() {
      return wrappedBody.contentType();
    }

    @Override
    public long contentLength() {
      return wrappedBody.contentLength();
    }

    @Override public BufferedSource source() {
      if (bufferedSource == null) {
        bufferedSource = Okio.buffer(wrapSource(wrappedBody.source()));
      }
      return bufferedSource;
    }

    private Source wrapSource(Source source) {
      return new ForwardingSource(source) {

        @Override public long read(Buffer sink, long byteCount) throws IOException {
          // super.read returns -1 at end of stream; only positive counts are forwarded as data.
          long bytesRead = super.read(sink, byteCount);

          if (bytesRead > 0) {
            ProgressResponseBody.this.bytesRead += bytesRead != -1 ? bytesRead : 0;

            // The newly read bytes are the tail of the sink buffer
            byte[] results = sink.snapshot().toByteArray();
            // Copies the whole sink buffer and keeps only its last bytesRead bytes. For example,
            // with 8192 bytes in the sink after reading 2048, the range taken is 6144 to 8192.
            byte[] data = Arrays.copyOfRange(results, results.length - (int)bytesRead, results.length);

            // Each chunk is its own array, captured by the lambda and delivered on the main queue.
            AndroidMainOperationQueue.sharedInstance().enqueue(() -> {
              Log.d("Network", "call receive data with data size " + data.length);
              AndroidURLTask.this.callReceiveData(data);
            });
          }

          return bytesRead;
        }
      };
    }
  }

  /**
   * Application interceptor that sets the User-Agent, reports the content length and, when asked,
   * wraps the body for progress.
   */
  private class CustomInterceptor implements Interceptor {

    private boolean            wrapBody;

    public CustomInterceptor(boolean inWrapBody) {
      wrapBody = inWrapBody;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

      Request originalRequest = chain.request();
      // header() replaces any User-Agent already on the request instead of adding a second one.
      Request requestWithUserAgent = originalRequest.newBuilder()
              .header("User-Agent", "AndroidURLTask")
              .build();
      Response originalResponse = chain.proceed(requestWithUserAgent);

      // OkHttp reports -1 here when the length is unknown, and that value is forwarded unchanged.
      long contentLengthValue = originalResponse.body().contentLength();

      AndroidMainOperationQueue.sharedInstance().enqueue(() -> {
        Log.d("Network", "call receive response with length " + contentLengthValue);
        AndroidURLTask.this.callReceiveResponse(contentLengthValue);
      });

      // wrapBody comes from the task's reportProgress flag; without it the body is returned
      // unwrapped and no chunk callbacks occur.
      if (wrapBody) {
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body()))
                .build();
      }

      return originalResponse;
    }
  }

}
