/*
 * Clears the showing flag of the owning UPPopImageView each time its popup is dismissed.
 */
package com.velrodor.common.widget;

import android.widget.PopupWindow;

class PopDismissListener implements PopupWindow.OnDismissListener {
	final UPPopImageView owner;

	PopDismissListener(UPPopImageView view) {
		owner = view;
	}

	@Override
	public void onDismiss() {
		owner.mIsShowing = false;
	}
}
