/*
 * Runs a UnionPay payment by showing a FakeActivity through MobUIShell and blocking the calling
 * thread on it twice. The first wait lasts until onCreate has called UPPayAssistEx.startPay. The
 * second happens only if startPay returned 0, and lasts until onActivityResult has recorded the
 * outcome. The activity's payStatus and resultCode fields carry these values back to pay, which
 * returns 0, 1200 or 1300 from the plugin result, or 1101 otherwise.
 */
package com.mob.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mob.paysdk.beans.ConfigData;
import com.mob.paysdk.beans.TicketData;
import com.mob.paysdk.utils.SdkLogger;
import com.mob.tools.FakeActivity;
import com.mob.tools.MobUIShell;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.util.HashMap;

public class UnionPayAPI extends MobPayAPI {

	private PayResult payResult;

	UnionPayAPI() {}

	/** 银联支付 */
	@Override
	protected int pay(Order order, ConfigData config, TicketData ticket, PayResult result) {
		TicketData.Res res = null;
		if (ticket != null) res = ticket.getRes();

		HashMap<String, Object> params = null;
		if (res != null) params = res.getParams();

		// Stored so that the failure callback inside onActivityResult can write error details into
		// the caller's result object.
		this.payResult = result;

		String tn = getParam(params, "tn");
		Activity activity = getActivity();
		UnionPayActivity unionPayActivity = new UnionPayActivity(tn);
		// 阻塞
		// show is called while the lock is held, so onCreate on the UI thread cannot notify before
		// wait releases it. pay must therefore not be called from the UI thread.
		synchronized (unionPayActivity) {
			unionPayActivity.show(activity, new Intent(activity, MobUIShell.class));
			try {
				unionPayActivity.wait();
			} catch (InterruptedException e) {
				SdkLogger.getInstance().e(e);
			}
		}

		// 1101 stays the return value whenever startPay returned anything other than 0, and then
		// no second wait happens.
		int status = 1101;
		// startPay 返回 0 时插件可用，继续等待支付结果
		if (unionPayActivity.payStatus == 0) {
			synchronized (unionPayActivity) {
				try {
					unionPayActivity.wait();
				} catch (InterruptedException e) {
					SdkLogger.getInstance().e(e);
				}
			}
			status = unionPayActivity.resultCode;
		}
		return status;
	}

	@Override
	protected int getPayType() {
		return 53;
	}

	private class UnionPayActivity extends FakeActivity {

		String transactionNumber;
		int payStatus;
		int resultCode;

		UnionPayActivity(String tn) {
			transactionNumber = tn;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			Activity a = (Activity) getContext();
			// The PaySDK sandbox flag picks which mode string goes to startPay.
			String mode = PaySDK.isSandbox() ? "01" : "00";
			payStatus =
					UPPayAssistEx.startPay(a, null, null, transactionNumber, mode);
			// 唤醒
			synchronized (this) {
				notifyAll();
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (null != data) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("pay_result");
				if (result.equalsIgnoreCase("success")) {
					// 结果result表示支付的情况：成功
					this.resultCode = 0;
				} else if (result.equalsIgnoreCase("cancel")) {
					// 交易取消
					this.resultCode = 1200;
				} else {
					// 结果result表示支付的情况：失败
					UPPayAssistEx.getSEPayInfo(UnionPayAPI.this.getActivity(), new UPQuerySEPayInfoCallback(){
						@Override
						public void onResult(String arg0, String arg1, int arg2, Bundle arg3) {
						}
						@Override
						public void onError(String arg0, String arg1, String arg2, String arg3) {
							payResult.setErrorCode(arg2);
							payResult.setErrorMessage(arg3);
						}});
					// onError writes into payResult whenever that query calls back, while
					// resultCode is set to 1300 at once without waiting for it.
					this.resultCode = 1300;
				}
			} else {
				this.resultCode = 1300;
			}
			// finish runs before the notify, so the shell is already closing when pay wakes and
			// returns.
			finish();

			// 唤醒
			synchronized (this) {
				notifyAll();
			}
		}

	}

}
