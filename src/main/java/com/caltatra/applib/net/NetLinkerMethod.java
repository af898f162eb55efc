/*
 * HTTP verbs that NetLinker.executeTask maps to the matching OkGo request builder.
 */
package com.caltatra.applib.net;

public enum NetLinkerMethod {

    GET,POST,PUT,PATCH,DELETE

}
