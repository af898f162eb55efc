/*
 * Stand-in for OkGo's DELETE request (com.lzy.okgo.request.DeleteRequest).
 */
package com.lzy.okgo.request;

public class DeleteRequest extends Request<DeleteRequest> {

    public DeleteRequest(String url) {
        super("DELETE", url);
    }
}
