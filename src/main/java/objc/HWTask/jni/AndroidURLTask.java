/*
 * Performs one HTTP request with OkHttp on a native caller's behalf and reports the outcome back
 * to native code on the main thread. Native code creates the task with makeRequestFromObjC, which
 * multiplies the timeout it receives by 1000, and starts it with executeFromObjC. That schedules
 * performRequest on a TaskExecutor shared by all tasks. performRequest builds the Request from the
 * stored URL, method, body and media type, runs it synchronously on the executor thread and reads
 * the whole body. It then posts either the bytes or an error to MainDispatcher, with code 100 for
 * IOException and 101 for any other exception.
 */
package objc.HWTask.jni;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import objc.AndroidCore.jni.MainDispatcher;
import objc.AndroidCore.jni.TaskExecutor;
import objc.HWCore.jni.HWLog;
import objc.jnisupport.jni.JNIObject;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Performs an HTTP request with OkHttp on behalf of the native side.
 *
 */
public class AndroidURLTask extends JNIObject {
    /**
     * Added as a network interceptor; header() replaces any existing User-Agent rather than adding
     * a second one.
     */
    private class UserAgentInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request requestWithUserAgent = chain.request().newBuilder()
                    .header("User-Agent", "AndroidURLTask")
                    .build();
            return chain.proceed(requestWithUserAgent);
        }
    }

    private String url;
    private String method;
    private String body;
    private String mediaType;
    private long timeoutMillis;

    /**
     * Built lazily on the first performRequest and reused on later calls to the same task;
     * timeouts are read from timeoutMillis at build time.
     */
    private OkHttpClient httpClient = null;
    private Request request = null;

    /**
     * Static, so one executor serves every task instance.
     */
    private final static TaskExecutor executor = new TaskExecutor (0L);

    public AndroidURLTask(long cPtr, String url, String method, String body, String mediaType, long timeoutMillis) {
        super(cPtr);

        this.url = url;
        this.method = method;
        this.body = body;
        this.mediaType = mediaType;
        this.timeoutMillis = timeoutMillis;
    }

    final void performRequest(){
        try {
            // создаем запрос на основе URL-адреса
            buildRequest();

            // The connect timeout is fixed at 10 s, while read and write use timeoutMillis. For
            // example, 2500 ms fails a stalled read after 2.5 s with IOException and error code
            // 100, and 0 means no timeout in OkHttp.
            if (httpClient == null){
                OkHttpClient.Builder builder;
                builder = new OkHttpClient.Builder()
                        .connectTimeout(10L, TimeUnit.SECONDS)
                        .readTimeout(this.timeoutMillis, TimeUnit.MILLISECONDS)
                        .writeTimeout(this.timeoutMillis, TimeUnit.MILLISECONDS);

                UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor();
                builder.addNetworkInterceptor(userAgentInterceptor);

                httpClient = builder.build();
            }

            final Call call = httpClient.newCall(request);
            Log.e("",url);
            // execute blocks the executor thread. Any HTTP status, including error statuses,
            // reaches reportResponse; only thrown exceptions go to the catch blocks.
            Response response = call.execute();
            byte[] bytes = response.body().bytes();
            // Posting moves the native callback onto the main thread, off the executor thread that
            // did the network work.
            MainDispatcher.getInstance().post(() -> reportResponse(bytes));
        }
        catch (IOException e) {
            MainDispatcher.getInstance().post(() -> reportIOError(e));
        }
        catch (Exception e){
            HWLog.logException(e);
            MainDispatcher.getInstance().post(() -> reportException(e));
        }
    }

    private void buildRequest(){
        // Only the exact, case-sensitive string "POST" sends a body. Any other method string
        // builds a plain request, which Request.Builder treats as GET by default.
        if (method.equals("POST")){
            // MediaType.parse returns null for a string it cannot parse, and the body is then
            // created without a Content-Type.
            final MediaType requestMediaType = MediaType.parse(mediaType);
            RequestBody requestBody = RequestBody.create(requestMediaType, this.body);
            request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
        }
        else {
            request = new Request.Builder()
                    .url(url)
                    .build();
        }
    }

    /**
     * Native entry point; it only schedules the request, so the caller does not block on the
     * network.
     */
    private void executeFromObjC() {
        schedule();
    }

    private static AndroidURLTask makeRequestFromObjC(long cPtr, String url, String method, String body, String mediaType, double timeoutMillis){
        // The incoming value is scaled by 1000 and truncated, so 2.5 becomes 2500 ms and 0.0004
        // becomes 0.
        final long timeoutMils = (long) (1000.0 * timeoutMillis);
        return new AndroidURLTask(cPtr, url, method, body, mediaType, timeoutMils);
    }

    public void schedule(){
        executor.execute(() -> performRequest());
    }

    /**
     * getLocalizedMessage may be null, and that null is passed to native code unchanged.
     */
    private void reportIOError(IOException e) {
        this.callReceiveError(100, e.getLocalizedMessage());
    }

    private void reportException(Exception e) {
        this.callReceiveError(101, e.getLocalizedMessage());
    }

    private void reportResponse(byte[] body) {
        this.callReceiveResponse(body);
    }

    private native void callReceiveError(int code, String message);
    private native void callReceiveResponse(byte[] body);

}
