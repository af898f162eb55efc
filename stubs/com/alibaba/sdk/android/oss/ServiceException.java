/*
 * Stand-in for the object storage service's refusal of a request. The local store never refuses,
 * so nothing throws it here.
 */
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
}
