/*
 * Supplies a user id and a token; the flag asks for a refreshed token.
 */
package com.meizu.syncsdk.interfaces;

public interface IAccountManager {
	String getUid();

	String getToken(boolean needRefresh);
}
