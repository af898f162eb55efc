/*
 * Static Glide helpers that load an image into an ImageView. A local file is used when a non-empty
 * path is given and the file exists on disk; otherwise the network path is loaded. Each load first
 * shows a 10% thumbnail and uses default placeholder images while loading.
 */
package com.caltatra.applib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caltatra.applib.R;

import java.io.File;

public class ImageLoader {

    /**
     * 加载图片,本地图片存在时加载本地图片,否则加载网络图片
     */
    public static void loadImage(Context context, ImageView iv, String netPath, String localPath) {
        // The local file wins only if the path is non-empty and exists. A stale or missing path
        // falls back to netPath.
        if (!AppUtils.isEmpty(localPath) && new File(localPath).exists()) {
            // DiskCacheStrategy.RESULT caches the transformed result. thumbnail(0.1f) loads a copy
            // at one tenth of the size first.
            Glide.with(context).load(localPath).diskCacheStrategy(DiskCacheStrategy.RESULT).thumbnail(0.1f).placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).into(iv);
        } else {
            Glide.with(context).load(netPath).diskCacheStrategy(DiskCacheStrategy.RESULT).thumbnail(0.1f).placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).into(iv);
        }
    }

    public static void loadImage(Context context, ImageView iv, String netPath, String localPath, int width, int height) {
        if (!AppUtils.isEmpty(localPath) && new File(localPath).exists()) {
            // The local branch sets only the icon_no_found placeholder, with no error image and no
            // disk-cache strategy, unlike the network branch.
            Glide.with(context).load(localPath).thumbnail(0.1f).placeholder(R.mipmap.icon_no_found).into(iv);
        } else {
            Glide.with(context).load(netPath).thumbnail(0.1f).diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).into(iv);
        }
    }

    public static void loadCircleImage(Context context, ImageView iv, String netPath, String localPath) {
        if (!AppUtils.isEmpty(localPath) && new File(localPath).exists()) {
            // dontAnimate turns off Glide's transition, so the image is set in place without a
            // crossfade.
            Glide.with(context).load(localPath).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).thumbnail(0.1f).dontAnimate().into(iv);
        } else {
            Glide.with(context).load(netPath).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).thumbnail(0.1f).dontAnimate().into(iv);
        }
    }

}
