/*
 * Maps an action name to the host string used for it.
 */
package com.meizu.syncsdk.interfaces;

public interface IHostManager {
	String getHost(String action);
}
