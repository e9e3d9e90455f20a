package com.norvario.mobilecountyalsheriff;

public class StringUtils {

	/**
	 * True for null and for "". A string of spaces counts as set.
	 */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
