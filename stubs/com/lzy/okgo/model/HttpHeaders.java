/*
 * Stand-in for OkGo's request headers (com.lzy.okgo.model.HttpHeaders).
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
