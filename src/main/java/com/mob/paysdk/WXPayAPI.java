/*
 * Runs a WeChat payment by showing a FakeActivity through MobUIShell, registering the app id from
 * the ticket's wx parameters and sending a PayReq built from them. The calling thread blocks on
 * the activity twice: first until its onResume sees awaitingResume, then, after the request is
 * sent, until a later onResume sees awaitingResponse. The static instance field lets the static
 * onResp and routeIntent hooks reach the pending payment, and onResponse stores the BaseResp that
 * pay maps to a result code.
 */
package com.mob.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mob.MobSDK;
import com.mob.paysdk.beans.ConfigData;
import com.mob.paysdk.beans.TicketData;
import com.mob.paysdk.utils.SdkLogger;
import com.mob.tools.FakeActivity;
import com.mob.tools.MobUIShell;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WXPayAPI extends MobPayAPI {
	private static WXPayAPI instance;

	private IWXAPI api;

	private volatile boolean awaitingResponse;
	private volatile boolean awaitingResume;

	private BaseResp resp;

	WXPayAPI() {}

	/** 微信支付 */
	@Override
	protected int pay(Order order, ConfigData config, TicketData ticket, PayResult result) {
		TicketData.Res res = null;
		if (ticket != null) res = ticket.getRes();

		Map<String, Object> wxParams = null;
		if (res != null) wxParams = res.getWxParams();

		Context context = MobSDK.getContext();
		WXPayActivity activity = new WXPayActivity();
		Intent i = new Intent(context, MobUIShell.class);
		// awaitingResume is set and show is called while the activity lock is held, so onResume
		// cannot notify before wait releases it.
		synchronized (activity) {
			awaitingResume = true;
			activity.show(context, i);
			try {
				//阻塞
				activity.wait();
			} catch (InterruptedException e) {
				SdkLogger.getInstance().e(e);
			}
		}

		// The WeChat API is created after the first wait, once the shell activity has resumed, and
		// it uses that activity as its context.
		api = WXAPIFactory.createWXAPI((Activity) activity.getContext(), null);
		String appId = getParam(wxParams, "appid");
		api.registerApp(appId);

		int resultCode;
		// When WeChat is not installed, or its version is below the payment API level, no request
		// is sent, the shell is closed and 1101 is returned.
		if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
			PayReq req = new PayReq();
			req.appId = appId;
			req.partnerId = getParam(wxParams, "partnerid");
			req.prepayId = getParam(wxParams, "prepayid");
			req.packageValue = getParam(wxParams, "package");
			req.nonceStr = getParam(wxParams, "noncestr");
			req.timeStamp = getParam(wxParams, "timestamp");
			req.sign = getParam(wxParams, "sign");
			api.sendReq(req);

			synchronized (activity) {
				// instance is published before waiting so the static hooks can deliver the
				// response, and onResponse clears it again.
				instance = this;
				awaitingResponse = true;
				try {
					//阻塞
					activity.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// resp is still null if onResume wakes the thread before onResp has arrived, which
			// gives 1300, and errCode -2 maps to 1200.
			if (resp != null) {
				int code = resp.errCode;
				if (code == 0) {
					resultCode = 0;
				} else if (-2 == code) {
					resultCode = 1200;
				} else {
					result.setErrorCode(String.valueOf(code));
					result.setErrorMessage(resp.errStr);
					resultCode = 1300;
				}
			} else {
				resultCode = 1300;
			}
		} else {
			//未安装微信或微信不支持
			activity.finish();
			resultCode = 1101;
		}

		return resultCode;
	}

	@Override
	protected int getPayType() {
		return 22;
	}

	static void onResp(BaseResp resp) {
		if (WXPayAPI.instance != null)
			WXPayAPI.instance.onResponse(resp);
	}

	static void routeIntent(Intent intent, IWXAPIEventHandler handler) {
		if (WXPayAPI.instance != null)
			WXPayAPI.instance.handleIntentIfPending(intent, handler);
	}

	static void routeIntentDirect(Intent intent, IWXAPIEventHandler handler) {
		if (WXPayAPI.instance != null)
			WXPayAPI.instance.handleIntent(intent, handler);
	}

	private void onResponse(BaseResp resp) {
		synchronized (this) {
			this.resp = resp;

			WXPayAPI.instance = null;

			notify();
		}
	}

	private void handleIntentIfPending(Intent intent, IWXAPIEventHandler handler) {
		if (WXPayAPI.instance.api != null)
			api.handleIntent(intent, handler);
	}

	private void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (api != null)
			api.handleIntent(intent, handler);
	}

	private class WXPayActivity extends FakeActivity {
		@Override
		public void onCreate() {
			super.onCreate();
		}

		@Override
		public void onResume() {
			super.onResume();
			synchronized (this) {
				if (awaitingResume) {
					awaitingResume = false;
					notifyAll();
				}

				if (awaitingResponse) {
					awaitingResponse = false;
					notifyAll();
					finish();
				}
			}
		}

		@Override
		public void beforeStartActivityForResult(Intent i, int requestCode, Bundle args) {
			// Clearing FLAG_ACTIVITY_NEW_TASK lets results come back to the shell, because Android
			// cancels at once any for-result launch that starts a new task.
			i.setFlags(i.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}
}
