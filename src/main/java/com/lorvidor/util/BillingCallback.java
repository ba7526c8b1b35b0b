/*
 * Turns billing results into Messages on the BillingHandler passed in. a(int) sends what 10000
 * with the string from b_2.a(code). a(int, HashMap) sends what 10001 with arg1 0 for codes 102 or
 * 104 and 1 otherwise. Both b overloads do nothing.
 */
package com.lorvidor.util;

import android.os.Message;

import java.util.HashMap;

import mm.purchasesdk.a_2;
import mm.purchasesdk.b_2;

/**
 * 计费中间件回调
 *
 */
public class BillingCallback implements a_2 {

    private BillingHandler handler;
	
	public BillingCallback(BillingHandler handler) {
		
		this.handler = handler;
	}
	
	@Override
	public void a(int code) {
		Message msg = handler.obtainMessage(10000);
		msg.obj = b_2.a(code);
		msg.sendToTarget();
	}

	@Override
	public void a(int code, HashMap info) {

		String result = "计费成功";
		Message msg = handler.obtainMessage(10001);
		// On success, each non-blank OrderId, Paycode and TradeID adds one line, and a null map
		// leaves the base text. BillingHandler ignores obj when arg1 is 0.
		if ((code == 102) || (code == 104)) {
			msg.arg1 = 0;
			if (info != null)
			{
				String orderID = (String)info.get("OrderId");
				if ((orderID != null) && (orderID.trim().length() != 0))
				{
					result = result + "\n流水号:" + orderID;
				}
				String paycode = (String)info.get("Paycode");
				if ((paycode != null) && (paycode.trim().length() != 0))
				{
					result = result + "\n商品ID:" + paycode;
				}
				String tradeID = (String)info.get("TradeID");
				if ((tradeID != null) && (tradeID.trim().length() != 0))
				{
					result = result + "\n交易ID:" + tradeID;
				}
			}
		} else {
			msg.arg1 = 1;
			result = b_2.a(code);
		}
		
		msg.obj = result;
		msg.sendToTarget();
	}

	@Override
	public void b(int code) {
		
	}

	@Override
	public void b(int code, HashMap info) {
		
		
	}

}
