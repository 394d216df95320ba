/*
 * Holds one process-wide static string, pjy.
 */
package com.dortavo.yyj.android.user;

public class AndroidLoginUser {
	public static String pjy;
}
