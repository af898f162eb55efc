/*
 * Does the same for fragments as the activity base. It sends NetLinker requests with the host
 * activity as context and the fragment as result listener, tracks them by request id, and detaches
 * them on cancel or on destroy.
 */
package com.caltatra.applib.base;

import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.net.MvcResultListener;
import com.caltatra.applib.net.NetLinker;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class MvcBaseFragment extends BaseFragment implements MvcResultListener, OnItemClickListener {

    private Map<String, NetLinker> linkers = new HashMap<>();

    protected void sendRequest(String requestId, String url, Map<String, String> params, NetLinkerMethod method) {
        sendRequest(requestId, url, params, null, true, method);
    }

    protected void sendRequest(String requestId, String url, Map<String, String> params, Map<String, String> heads, boolean showDialog, NetLinkerMethod method) {
        // getActivity() is null while the fragment is not attached, and NetLinker then throws from
        // its constructor, so requests must be sent while the fragment is attached.
        NetLinker netLinker = new NetLinker(getActivity(), this, requestId, url);
        netLinker.showDialog(showDialog);
        netLinker.putHeads(heads);
        netLinker.executeTask(params, method);
        linkers.put(requestId, netLinker);
    }

    /**
     * An empty id or an unknown id is ignored. Otherwise the linker stops delivering results and
     * is forgotten.
     */
    protected void cancelTask(String requestId) {
        if (!AppUtils.isEmpty(requestId) && linkers.containsKey(requestId)) {
            linkers.get(requestId).disAttach();
            linkers.remove(requestId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching all linkers keeps late responses from calling getResult on a destroyed
        // fragment.
        if (linkers != null && linkers.size() > 0) {
            Set<String> keys = linkers.keySet();

            for (String key : keys) {
                linkers.get(key).disAttach();
            }
            linkers.clear();
        }
    }
}
