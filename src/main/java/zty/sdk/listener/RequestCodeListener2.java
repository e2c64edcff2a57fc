/*
 * Code request answer: an IdentifyCode2 on success, else code and message.
 */
package zty.sdk.listener;

import zty.sdk.model.IdentifyCode2;

public interface RequestCodeListener2 {

	void onRequestCodeSuccess(IdentifyCode2 code);

	void onRequestCodeFailure(String errorCode, String Message);
}
