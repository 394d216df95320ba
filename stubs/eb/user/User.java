// Stand-in for the in-house framework eb.* (not to be had): the user the server hands back at login.
package eb.user;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String userid;
	private final String userName;
	private final int uty;
	private final String token;

	public User(String userid, String userName, int uty, String token) {
		this.userid = userid;
		this.userName = userName;
		this.uty = uty;
		this.token = token;
	}

	public String getUserid() {
		return userid;
	}

	public String getUserName() {
		return userName;
	}

	// the user type
	public int getUty() {
		return uty;
	}

	public String getToken() {
		return token;
	}
}
