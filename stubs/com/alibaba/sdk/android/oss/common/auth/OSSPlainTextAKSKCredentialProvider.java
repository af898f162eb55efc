/*
 * Stand-in for credentials given as a plain access key id and secret. The local store signs
 * nothing, so the keys aren't kept.
 */
package com.alibaba.sdk.android.oss.common.auth;

public class OSSPlainTextAKSKCredentialProvider implements OSSCredentialProvider {

    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
    }
}
