/*
 * Stand-in for the OkGo HTTP client (com.lzy.okgo), which no registry serves: the members that
 * NetLinker calls, handing each request on to okhttp3.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static PatchRequest patch(String url) {
        return new PatchRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }
}
