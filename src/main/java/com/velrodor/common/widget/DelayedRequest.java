/*
 * Runnable posted by UPPopImageView for a delayed ad request. When it runs, it requests the ad
 * only if the view is still attached to a window.
 */
package com.velrodor.common.widget;

/**
 * 延时请求文字广告
 */
class DelayedRequest implements Runnable {

	final UPPopImageView owner;
	final String text;

	DelayedRequest(UPPopImageView view, String pos) {
		owner = view;
		text = pos;
	}

	@Override
	public void run() {

		if (owner.mIsAttached) {
			owner.requestTextADImpl(text);
		}
	}
}
