// Stand-in for the in-house framework eb.* (not to be had): the marking server's user service.
package eb.user;

public interface UserService {

	// 1 done, 0 refused
	int changePassword(String userid, String oldPassword, String newPassword);

	// null when refused
	User login(String userid, String password);
}
