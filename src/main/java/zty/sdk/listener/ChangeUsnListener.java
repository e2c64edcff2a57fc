/*
 * Reports an account switch; GameSDK.ChangeUsn always passes true.
 */
package zty.sdk.listener;

public interface ChangeUsnListener {

	void changeUsnSucc(boolean isChangeUser);
}
