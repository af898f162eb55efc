/*
 * Creates OSS clients for one fixed endpoint and uploads a local image under a generated object
 * name. The credential provider and client configuration are lazily created once in static fields
 * and reused by every client getOSSClient builds. uploadFile blocks on putObject, returns the
 * object name on success or null on failure, and reports failures with a Toast posted to the main
 * thread.
 */
package com.zm.wtb.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.Random;

public class OSSClientUtil {


    private static OSSCredentialProvider credentialProvider;
    private static ClientConfiguration conf;
    private static String endpoint = "http://oss-cn-shanghai.aliyuncs.com";

    public static OSSClient getOSSClient(Context context){
       return new OSSClient(context, endpoint, initCredential(), initConf());
    }

    public static ClientConfiguration initConf() {
        if (conf==null) {
            conf = new ClientConfiguration();
        }
        return conf;
    }

    /**
     * Builds a plain-text key/secret provider on first use and returns that same instance
     * afterwards; the null check is not synchronized.
     */
    public static OSSCredentialProvider initCredential() {
        if (credentialProvider==null) {
            credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        }
        return credentialProvider;
    }

    public static String uploadFile(Context context, OSSClient ossClient, String imagePath, String bucket){
        // The random int and the millisecond time are added as numbers before ".jpg" is appended,
        // so random 7 at time 1000 gives "1007.jpg".
        String name = new Random().nextInt(1000)+System.currentTimeMillis()+".jpg";

        PutObjectRequest put = new PutObjectRequest(bucket, name, imagePath);
        try {
            // A synchronous put; callers must not run it on the main thread.
            ossClient.putObject(put);
        } catch (ClientException e) {
            // 本地异常如网络异常等
            name = null;
            toast(context, "网络异常,请重新上传");
            e.printStackTrace();
        } catch (ServiceException e) {
            // 服务异常
            name = null;
            // Unlike the client branch, this branch prints no stack trace; both branches return
            // null.
            toast(context, "服务器异常,请重新上传");
        }
        return name;
    }

    // The upload may run on a worker thread, which has no Looper for a Toast.
    private static void toast(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
