/*
 * Hands its four strings to SdkServer.role under the call name setRoleInfo.
 */
package mzyw.du.datas;

import zty.sdk.server.SdkServer;

public class RoleDataSubmit {

	public static void setRoleInfo(String data, String game_id, String encrypt, String sign) {
		SdkServer.role("setRoleInfo", data, game_id, encrypt, sign);
	}
}
