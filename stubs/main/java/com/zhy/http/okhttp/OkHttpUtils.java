// Stand-in for okhttputils' OkHttpUtils: only what this app calls.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

/**
 * Entry point for building requests; the calls go out through OkHttp (see RequestCall).
 */
public class OkHttpUtils {

    /** Starts a GET request. */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** Starts a POST request whose body is one string. */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
