/*
 * Builds a new OkHttp client on each call from the stored redirect and retry flags, then a request
 * from the URL, method and body, the optional header set and an optional bearer token, and runs it
 * synchronously. execute therefore blocks, and Android refuses network calls made on the main
 * thread. The listener is called only on an I/O failure; a completed call returns its body to the
 * caller instead.
 */
package com.britevo;

import android.content.Context;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one request with OkHttp on the calling thread and returns the response body.
 */
public class AsyncRequest {

    public enum REQUESTS {
        POST
    }

    public interface OnTaskCompleted {
        void onTaskCompleted(String response);
    }

    String url;
    RequestBody body;
    String method;
    OnTaskCompleted listener;
    Context context;
    String token;
    Headers headers;
    boolean followRedirects;
    boolean retryOnFailure;

    public AsyncRequest(String url, RequestBody body, String method, OnTaskCompleted listener, Context context,
                        String token, Headers headers, boolean followRedirects, boolean retryOnFailure) {
        this.url = url;
        this.body = body;
        this.method = method;
        this.listener = listener;
        this.context = context;
        this.token = token;
        this.headers = headers;
        this.followRedirects = followRedirects;
        this.retryOnFailure = retryOnFailure;
    }

    /**
     * Returns the body whatever the HTTP status. On an I/O failure the listener is told and
     * "exception" is returned.
     */
    public String execute() {
        OkHttpClient client = new OkHttpClient.Builder()
                .followRedirects(followRedirects)
                .retryOnConnectionFailure(retryOnFailure)
                .build();
        // OkHttp checks the method and body together: POST needs a non-null body and GET must have
        // none, otherwise it throws IllegalArgumentException.
        Request.Builder builder = new Request.Builder().url(url).method(method, body);
        if (headers != null) {
            builder.headers(headers);
        }
        // This comes after headers(...) because that call replaces the whole header set; in the
        // other order Authorization would be dropped.
        if (token != null) {
            builder.header("Authorization", "Bearer " + token);
        }
        try {
            Response response = client.newCall(builder.build()).execute();
            try {
                return response.body().string();
            } finally {
                response.close();
            }
        } catch (IOException e) {
            listener.onTaskCompleted(e.getMessage());
            return "exception";
        }
    }
}
