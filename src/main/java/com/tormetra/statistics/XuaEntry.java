/*
 * Pairs a stored XUA string with its hash key.
 */
package com.tormetra.statistics;

final class XuaEntry {

	public final int xuaHash;
	public final String xua;

	public XuaEntry(int xuaHash, String xua) {
		this.xuaHash = xuaHash;
		this.xua = xua;
	}

}
