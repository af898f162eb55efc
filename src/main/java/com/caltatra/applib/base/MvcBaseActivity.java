/*
 * Gives activities a way to send HTTP requests through NetLinker, keeping each linker under its
 * request id so it can be detached alone or all together on destroy. Results come back through
 * getResult with the request id, which subclasses override. The shorter overloads pass null
 * headers and showDialog true to the full overload.
 */
package com.caltatra.applib.base;

import android.os.Bundle;
import android.view.View;

import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.net.MvcResultListener;
import com.caltatra.applib.net.NetLinker;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class MvcBaseActivity extends BaseActivity implements MvcResultListener, OnItemClickListener {

    /**
     * Keyed by request id. Sending again with the same id replaces the earlier entry, and that
     * earlier linker can then no longer be reached by cancelTask or onDestroy.
     */
    private Map<String, NetLinker> linkers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    protected void sendRequest(String requestId, String url, NetLinkerMethod method) {
        sendRequest(requestId, url, null, null, true, method);
    }

    protected void sendRequest(String requestId, String url, Map<String, String> params, NetLinkerMethod method) {
        sendRequest(requestId, url, params, null, true, method);
    }

    protected void sendRequestByJson(String requestId, String url, Map<String, String> params, NetLinkerMethod method, String json) {

    }

    @Override
    public void getResult(boolean success, String requestId, String response) {

    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {

    }

    protected void sendRequest(String requestId, String url, Map<String, String> params, Map<String, String> heads, NetLinkerMethod method) {
        sendRequest(requestId, url, params, heads, true, method);
    }


    protected void sendRequest(String requestId, String url, Map<String, String> params, Map<String, String> heads, boolean showDialog, NetLinkerMethod method) {
        // The activity serves as both the dialog's context and the result listener.
        NetLinker netLinker = new NetLinker(this, this, requestId, url);
        netLinker.showDialog(showDialog);
        netLinker.putHeads(heads);
        netLinker.executeTask(params, method);
        linkers.put(requestId, netLinker);
    }

    /**
     * Detaching clears the linker's listener and dismisses its dialog, so a response that arrives
     * later is dropped. An empty id or an unknown id does nothing.
     */
    protected void cancelTask(String requestId) {
        if (!AppUtils.isEmpty(requestId) && linkers.containsKey(requestId)) {
            linkers.get(requestId).disAttach();
            linkers.remove(requestId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every tracked linker is detached so that no result reaches a destroyed activity and no
        // loading dialog is left open.
        if (linkers != null && linkers.size() > 0) {
            Set<String> keys = linkers.keySet();
            for (String key : keys) {
                linkers.get(key).disAttach();
            }
            linkers.clear();
        }
    }
}
