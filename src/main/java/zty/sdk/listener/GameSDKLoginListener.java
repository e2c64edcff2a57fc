/*
 * GameSDK's login outcomes: a signed success, a cancel, or a logout.
 */
package zty.sdk.listener;

public interface GameSDKLoginListener {

	void onLoginSucess(String timestamp, String username, int userId, String sign);

	void onLoginCancelled();

	void onLogoutSucess();
}
