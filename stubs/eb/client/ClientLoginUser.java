// Stand-in for the in-house framework eb.* (not to be had): the logged-in user's id.
package eb.client;

public class ClientLoginUser {

	public static String getUserid() {
		return LoginUser.user == null ? null : LoginUser.user.getUserid();
	}
}
