package com.zm.wtb.utils;

/**
 * App-wide flags and the API address.
 */
public class Config {

    /**
     * Set by a screen that hands back to MainActivity, which switches to that tab in onResume and
     * clears the flag.
     */
    public static boolean BACKHOME = false;
    public static boolean BACKSHOP = false;
    public static boolean BACKORDER = false;
    /**
     * False while the login gate has sent the user to LoginActivity; MainActivity then goes home.
     */
    public static boolean BACKLOGIN = true;

    /**
     * The account name CertActivity signs its request with.
     */
    public static String ACCOUNT = "wtb";

    public static String getUrl(String path) {
        return ApiUtils.URL_DOMAIN + path;
    }
}
