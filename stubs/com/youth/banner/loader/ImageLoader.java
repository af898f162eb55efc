/*
 * Stand-in for the banner's image loader (com.youth.banner.loader.ImageLoader): the app's
 * subclass puts each image (a path or URL from Banner.setImages) into the page's ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
