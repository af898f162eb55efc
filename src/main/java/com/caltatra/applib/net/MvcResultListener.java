package com.caltatra.applib.net;

/**
 * Receives the body of a NetLinker request, tagged with its request id.
 */
public interface MvcResultListener {
    void getResult(boolean success, String requestId, String response);
}
