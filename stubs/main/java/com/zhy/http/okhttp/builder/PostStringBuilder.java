// Stand-in for okhttputils' PostStringBuilder: only what this app calls.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * Builds a POST request whose body is the given string of the given media type.
 */
public class PostStringBuilder {

    private String url;
    private final Headers.Builder headers = new Headers.Builder();
    private String content;
    private MediaType mediaType;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder addHeader(String key, String value) {
        headers.add(key, value);
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder()
                .url(url)
                .headers(headers.build())
                .post(RequestBody.create(mediaType, content))
                .build());
    }
}
