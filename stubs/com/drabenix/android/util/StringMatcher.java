/*
 * Stand-in for com.drabenix.android.util.StringMatcher, a helper of the IndexableListView widget
 * that no package registry serves. Written from its one caller, WarrantsAdapter's section lookup.
 */
package com.drabenix.android.util;

public class StringMatcher {

	/**
	 * True when value starts with keyword, ignoring case: the last-name letter "M" matches the
	 * section "M" (and "m"). Null or empty keywords match nothing.
	 */
	public static boolean match(String value, String keyword) {
		if (value == null || keyword == null || keyword.length() == 0) {
			return false;
		}
		return value.regionMatches(true, 0, keyword, 0, keyword.length());
	}
}
