/*
 * Static entry point that starts the SDK logger when the class loads, holds the global sandbox
 * flag that the payment APIs read, and creates payment API objects by class.
 */
package com.mob.paysdk;

import com.mob.paysdk.utils.SdkLogger;
import com.mob.tools.proguard.ProtectedMemberKeeper;
import com.mob.tools.proguard.PublicMemberKeeper;

/** 支付SDK入口 */
public class PaySDK implements ProtectedMemberKeeper, PublicMemberKeeper {
	public static final String SDK_VERSION = "1.1.0";
	public static final boolean DEBUGGABLE = false;
	static {
		SdkLogger.init();
	}
	/** 获取PaySDK 的Tag */
	public static String getSdkTag() {
		return "PAYSDK";
	}

	/** 获取版本号 */
	public static int getSdkVersion() {
		int v = 0;
		for (String s : SDK_VERSION.split("\\.")) {
			// Each dot-separated part takes two decimal digits: "1.1.0" gives 1, then 101, then
			// 10100.
			v = v * 100 + Integer.parseInt(s);
		}
		return v;
	}

	private PaySDK() {}

	private static boolean sandbox = false;

	/** 是否使用支付沙箱环境（非真实支付），仅支持UnionPay */
	public static void useSandbox(boolean encable) {
		sandbox = encable;
	}

	/** 是否使用支付沙箱环境（非真实支付），仅支持UnionPay */
	public static boolean isSandbox() {
		return sandbox;
	}

	public static <T extends MobPayAPI> T createMobPayAPI(Class<T> cls) {
		if (AliPayAPI.class.isAssignableFrom(cls)) {
			return (T) new AliPayAPI();
		} else if (WXPayAPI.class.isAssignableFrom(cls)) {
			return (T) new WXPayAPI();
		} else if (UnionPayAPI.class.isAssignableFrom(cls)) {
			return (T) new UnionPayAPI();
		}
		// Null comes back for any class that is neither one of these three nor a subclass of one,
		// including MobPayAPI itself.
		return null;
	}

}
