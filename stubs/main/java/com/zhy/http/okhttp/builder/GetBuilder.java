// Stand-in for okhttputils' GetBuilder: only what this app calls.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a GET request; params become the URL's query parameters.
 */
public class GetBuilder {

    private String url;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addHeader(String key, String value) {
        // Repeating a key adds another header of the same name in this stub, whereas okhttputils
        // keeps headers in a map, so the last value wins.
        headers.add(key, value);
        return this;
    }

    public GetBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestCall build() {
        HttpUrl.Builder httpUrl = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            httpUrl.addQueryParameter(param.getKey(), param.getValue());
        }
        return new RequestCall(new Request.Builder()
                .url(httpUrl.build())
                .headers(headers.build())
                .build());
    }
}
