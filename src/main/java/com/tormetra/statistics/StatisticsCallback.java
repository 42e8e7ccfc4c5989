/*
 * Runs statistics work on the provider's handler thread: message 0 purges expired rows and
 * MSG_UPLOAD uploads.
 */
package com.tormetra.statistics;

import android.os.Handler;
import android.os.Message;

class StatisticsCallback implements Handler.Callback {

	static final int MSG_UPLOAD = 1;

	final StatisticsProvider owner;

	StatisticsCallback(StatisticsProvider service) {
		owner = service;
	}


	@Override
	public boolean handleMessage(Message msg) {
		try {

			switch (msg.what) {
				case 0:
					owner.deleteExpired();
					break;
				case MSG_UPLOAD:
					// arg1 above zero forces the upload past the due check.
					owner.upload(msg.arg1 > 0);
				default:
					break;
			}

		} catch (Exception e) {
		}

		return true;
	}
}
