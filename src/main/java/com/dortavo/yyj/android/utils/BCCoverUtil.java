/*
 * Converts full-width text to half-width: U+3000 becomes a space, and U+FF01 to U+FF5E shift down
 * by 0xFEE0 into ASCII.
 */
package com.dortavo.yyj.android.utils;

public class BCCoverUtil {

	// 全角转半角
	public static String QBchange(String str) {
		StringBuilder sb = new StringBuilder(str.length());
		for (char c : str.toCharArray()) {
			if (c == '\u3000') {
				c = ' ';
			} else if (c >= '\uFF01' && c <= '\uFF5E') {
				// For example, U+FF21 minus 0xFEE0 is 0x41, which is 'A'; all other characters
				// pass through unchanged.
				c = (char) (c - 0xFEE0);
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
