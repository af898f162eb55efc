/*
 * Stand-in for the banner's constants (com.youth.banner.BannerConfig): where Banner puts its page
 * indicator.
 */
package com.youth.banner;

public class BannerConfig {

    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
