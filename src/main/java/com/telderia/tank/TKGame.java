/*
 * Parses a JSON charge request and passes its six fields to TalkingData's onChargeRequest. A
 * missing key or malformed text is only printed, and then nothing is sent.
 */
package com.telderia.tank;

import com.tendcloud.tenddata.TDGAVirtualCurrency;

import org.json.JSONException;
import org.json.JSONObject;

public class TKGame {

	// 充值请求: hands the order to TalkingData
	public static void onChargeRequest(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			TDGAVirtualCurrency.onChargeRequest(obj.getString("orderId"), obj.getString("iapId"),
					obj.getDouble("currencyAmount"), obj.getString("currencyType"),
					obj.getDouble("virtualCurrencyAmount"), obj.getString("paymentType"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
