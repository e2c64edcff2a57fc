package zty.sdk.model;

/** The server's answer to a code request: the token that the password change hands back. */
public class IdentifyCode2 {

	private String token;

	public IdentifyCode2(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
