// Stand-in for okhttputils' StringCallback: only what this app calls.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

/**
 * Receives the outcome of a RequestCall on the main thread: exactly one of the two methods is
 * called per request.
 */
public abstract class StringCallback {

    /** The request failed, or the server answered with a non-2xx code. */
    public abstract void onError(Request request, Exception e);

    /** The body of a 2xx response. */
    public abstract void onResponse(String response);
}
