package zty.sdk.model;

/** The signed-in account. isauto 0 is a formal account, 1 one the SDK made for the player. */
public class UserInfo {

	private String usn, psd, pnum;
	private int userId, isauto, vip_level;

	public UserInfo(String usn, String psd, String pnum, int userId, int isauto, int vip_level) {
		this.usn = usn;
		this.psd = psd;
		this.pnum = pnum;
		this.userId = userId;
		this.isauto = isauto;
		this.vip_level = vip_level;
	}

	public String getUsn() {
		return usn;
	}

	public String getPsd() {
		return psd;
	}

	public void setPsd(String psd) {
		this.psd = psd;
	}

	public String getPnum() {
		return pnum;
	}

	public int getUserId() {
		return userId;
	}

	public int getIsauto() {
		return isauto;
	}

	public int getVip_level() {
		return vip_level;
	}
}
