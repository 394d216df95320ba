// Stand-in for the in-house framework eb.* (not to be had): only the members the app calls.
package eb.pub;

import java.util.Collection;

public class Utils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
