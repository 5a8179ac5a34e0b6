/*
 * Single null-safe blank check; e.g. null, "" and "  " give false, while " a " gives true.
 */
package com.evletix.life.lex.util;

/**
 * String checks shared by the app.
 */
public class StringUtils {

	/**
	 * @return true when the string is not null and holds at least one non-whitespace character.
	 */
	public static boolean hasText(String str) {
		return str != null && str.trim().length() > 0;
	}

}
