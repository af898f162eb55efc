/*
 * Stand-in for OkGo's string callback (com.lzy.okgo.callback.StringCallback): called on the main
 * thread with the body as text; a failed call or an HTTP error status goes to onError.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
