/*
 * Stand-in for the object storage client (com.alibaba.sdk.android.oss.OSSClient): putObject stores
 * the local file on this machine as <root>/<bucket>/<key>, where the root is the system property
 * oss.root, or <java.io.tmpdir>/oss without it. The mall stand-in server serves the files from
 * storageRoot().
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OSSClient {

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
    }

    /** The folder that holds one folder per bucket. */
    public static File storageRoot() {
        return new File(System.getProperty("oss.root",
                new File(System.getProperty("java.io.tmpdir"), "oss").getPath()));
    }

    /** Copies the request's file to its place; a missing or unreadable file is a ClientException. */
    public void putObject(PutObjectRequest request) throws ClientException, ServiceException {
        File target = new File(new File(storageRoot(), request.getBucketName()), request.getObjectKey());
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(request.getUploadFilePath());
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new ClientException("can't store " + request.getUploadFilePath(), e);
        }
    }
}
