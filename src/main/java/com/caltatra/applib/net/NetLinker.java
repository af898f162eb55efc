/*
 * Wraps OkGo requests to one URL. The constructor binds a context, a result listener and a request
 * id, and builds a loading dialog. Callers set showDialog and headers, then call executeTask or a
 * post/upload method. Each request gets a new ResultStringCallBack, which shows the dialog if
 * enabled; on success or error the callback dismisses the dialog and passes the body and request
 * id to the listener. After disAttach, results are no longer delivered.
 */
package com.caltatra.applib.net;

import android.content.Context;

import com.caltatra.applib.utils.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

public class NetLinker {

    private final String HINT = "请求出错,请稍后重试";
    private String mUrl;
    private Context mContext;
    private String requestId;
    private boolean showDialog;
    private MvcResultListener resultListener;
    private LoadingDialog loadingDialog;
    private Map<String, String> heads;
    private HttpHeaders httpHeaders;


    public NetLinker(Context context, MvcResultListener listener, String mRequestId, String url) {
        this.mContext = context;
        this.requestId = mRequestId;
        this.mUrl = url;
        this.resultListener = listener;
        // A null context throws a RuntimeException here, so the failure happens at construction
        // rather than at send time.
        initDialog();
    }

    private void initDialog() {
        if (mContext == null)
            throw new RuntimeException(" Context  is  null ");
        loadingDialog = new LoadingDialog(mContext);
    }

    /**
     * A new HttpHeaders is built on every call, even for a null or empty map, and it replaces any
     * headers set earlier. The request methods read this field, so putHeads is called before
     * sending.
     */
    public void putHeads(Map<String, String> requestHeads) {
        this.heads = requestHeads;
        httpHeaders = new HttpHeaders();
        if (requestHeads != null && requestHeads.size() > 0) {
            httpHeaders.headersMap.putAll(requestHeads);
        }
    }

    public void executeTask(Map<String, String> params, NetLinkerMethod method) {
        // A null method throws NullPointerException from this switch.
        switch (method) {
            case GET:
                get(params);
                break;
            case POST:
                post(params);
                break;
            case PUT:
                put(params);
                break;
            case PATCH:
                patch(params);
                break;
            case DELETE:
                delete(params);
                break;
        }
    }

    public void showDialog(boolean show) {
        this.showDialog = show;
    }

    public void setCancel(boolean cancel) {
        if (loadingDialog != null) {
            loadingDialog.setCancel(cancel);
        }
    }

    private void get(Map<String, String> params) {
        // The request id is used as the OkGo tag, so the request can be identified by it in OkGo.
        GetRequest request = OkGo.get(mUrl).headers(httpHeaders).params(params).tag(requestId);
        request.execute(new ResultStringCallBack());
    }


    public void post(Map<String, String> params) {
        PostRequest request = OkGo.post(mUrl).headers(httpHeaders).params(params).tag(requestId);
        request.execute(new ResultStringCallBack());
    }

    public void postByJson(Map<String, String> params, String json) {
        PostRequest request = OkGo.post(mUrl).headers(httpHeaders).params(params).upJson(json).tag(requestId);
        request.execute(new ResultStringCallBack());
    }

    public void put(Map<String, String> params) {
        PutRequest request = OkGo.put(mUrl).headers(httpHeaders).params(params).tag(requestId);
        request.execute(new ResultStringCallBack());
    }


    private void dialogShow() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private void dialogDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    public void patch(Map<String, String> params) {
        PatchRequest request = OkGo.patch(mUrl).headers(httpHeaders).params(params).tag(requestId);
        request.execute(new ResultStringCallBack());
    }

    public void delete(Map<String, String> params) {
        DeleteRequest request = OkGo.delete(mUrl).headers(httpHeaders).params(params).tag(requestId);
        request.execute(new ResultStringCallBack());
    }


    /**
     * This inner class is not static, so it reads the enclosing linker's showDialog flag and
     * delivers results through its redirectResult.
     */
    class ResultStringCallBack extends StringCallback {
        ResultStringCallBack() {
            // Every request executes with a new callback, so the dialog shows from here until
            // redirectResult.
            if (showDialog) {
                dialogShow();
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            String body = response.body();
            redirectResult(true, body);
        }

        @Override
        public void onError(Response<String> response) {
            String body = response.body();
            redirectResult(false, body);
        }
    }

    private void redirectResult(boolean success, String result) {
        // The dialog is dismissed before the listener is called, so the listener never sees it
        // still open.
        dialogDismiss();
        // The listener is null after disAttach, so a late result only closes the dialog.
        if (resultListener != null) {
            resultListener.getResult(success, requestId, result);
        }
    }


    /**
     * Only the listener and the dialog are affected; the HTTP request itself keeps running and its
     * result is not delivered.
     */
    public void disAttach() {
        resultListener = null;
        dialogDismiss();
    }


    public void uploadFile(List<File> files, Map<String, String> params) {
        // Files go out as multipart parts under the fixed field name "files"; the overload below
        // lets the caller choose the field name.
        PostRequest request = OkGo.post(mUrl).headers(httpHeaders).params(params).tag(requestId).isMultipart(true)
                .addFileParams("files", files);
        request.execute(new ResultStringCallBack());
    }

    public void uploadFile(String key, List<File> files, Map<String, String> params) {
        PostRequest request = OkGo.post(mUrl).headers(httpHeaders).params(params).tag(requestId).isMultipart(true)
                .addFileParams(key, files);
        request.execute(new ResultStringCallBack());
    }


}
