// Stand-in for the in-house framework eb.* (not to be had): the logged-in user.
package eb.client;

import eb.user.User;

public class LoginUser {
	public static LoginUser user;
	private final User u;

	public LoginUser(User user) {
		this.u = user;
	}

	public User getUser() {
		return u;
	}

	public String getUserid() {
		return u.getUserid();
	}

	public String getUserName() {
		return u.getUserName();
	}

	// the url with the logged-in user's token as the query parameter token; as it is when no one is logged in
	public static String genSsoUrl(String url) {
		if (user == null) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + "token=" + user.getUser().getToken();
	}
}
