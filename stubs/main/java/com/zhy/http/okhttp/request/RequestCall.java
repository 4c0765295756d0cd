// Stand-in for okhttputils' RequestCall: only what this app calls.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

/**
 * One built request. execute() sends it asynchronously through the one shared OkHttpClient and
 * posts the result to the main thread.
 */
public class RequestCall {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Sends the request. A 2xx answer reaches callback.onResponse with the body; a failure or
     * another code reaches callback.onError. Both are called on the main thread.
     */
    public void execute(final StringCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                postError(mainHandler, callback, failed, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("HTTP " + response.code() + " " + response.message()
                                + " from " + request.urlString());
                    }
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    postError(mainHandler, callback, request, e);
                }
            }
        });
    }

    private static void postError(Handler mainHandler, final StringCallback callback,
                                  final Request failed, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(failed, e);
            }
        });
    }
}
