/*
 * Stand-in for the object storage client's local failure: the file to upload is missing or can't
 * be copied.
 */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
