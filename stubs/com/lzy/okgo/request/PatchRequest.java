/*
 * Stand-in for OkGo's PATCH request (com.lzy.okgo.request.PatchRequest).
 */
package com.lzy.okgo.request;

public class PatchRequest extends Request<PatchRequest> {

    public PatchRequest(String url) {
        super("PATCH", url);
    }
}
