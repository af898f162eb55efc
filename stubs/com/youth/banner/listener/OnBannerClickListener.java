/*
 * Stand-in for the banner's click listener: told which image was clicked, counting from 1.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
