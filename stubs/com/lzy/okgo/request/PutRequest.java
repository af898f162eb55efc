/*
 * Stand-in for OkGo's PUT request (com.lzy.okgo.request.PutRequest).
 */
package com.lzy.okgo.request;

public class PutRequest extends Request<PutRequest> {

    public PutRequest(String url) {
        super("PUT", url);
    }
}
