/*
 * Stand-in for the object storage credentials (com.alibaba.sdk.android.oss.common.auth): what
 * would sign requests to the service.
 */
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
