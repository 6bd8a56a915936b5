// Stand-in for the StringUtils of the appkefu chat's XMPP library (com.appkefu.smack.util), written from the app's callers.
package com.appkefu.smack.util;

public class StringUtils {

	/** The name part of an address "name@server/resource": what comes before '@' (all of it when there is none). */
	public static String parseName(String address) {
		if (address == null) return null;
		int at = address.indexOf('@');
		return at < 0 ? address : address.substring(0, at);
	}
}
