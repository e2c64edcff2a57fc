/*
 * Password change result: error code and message, or the updated account.
 */
package zty.sdk.listener;

import zty.sdk.model.UserInfo;

public interface ChangePsdListener {

	void onFailure(int errorCode, String errorMessage);

	void onChangeSuccess(UserInfo userInfo);
}
