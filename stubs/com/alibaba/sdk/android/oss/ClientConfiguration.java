/*
 * Stand-in for the object storage client's settings (com.alibaba.sdk.android.oss): the defaults
 * are all the app uses, and the local store needs none.
 */
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
}
