package net.lantemex.tools.core.module.auth.credential;

/**
 * A signed-in user's names; valid when the uid is not empty.
 */
public class Credentials {
	private String uid;
	private String userName;
	private String accountName;
	private String email;

	/**
	 * Only the uid counts. Name, account and email may be empty.
	 */
	public boolean isValid() {
		return uid != null && uid.length() > 0;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
