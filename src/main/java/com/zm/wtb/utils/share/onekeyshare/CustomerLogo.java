/*
 * Plain data holder pairing a label and a bitmap with a click listener.
 */
package com.zm.wtb.utils.share.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
