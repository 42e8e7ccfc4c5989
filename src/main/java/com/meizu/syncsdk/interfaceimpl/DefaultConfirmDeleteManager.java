/*
 * Asks the user on the main thread whether a pending delete should go ahead, and blocks the
 * calling sync thread until the user answers. confirmDelete posts showDialog to the main looper
 * and waits on this object's monitor. Each button handler stores its code in mConfirmResult and
 * calls notify under the same monitor, which wakes the caller so it can return that code.
 */
package com.meizu.syncsdk.interfaceimpl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.meizu.syncsdk.bean.SyncItem;
import com.meizu.syncsdk.interfaces.IConfirmDeleteManager;

import java.util.List;

public class DefaultConfirmDeleteManager implements IConfirmDeleteManager {

	private AlertDialog.Builder mBuilder;
	private String mOk;
	private String mCancel;
	private String mCallBack;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	// 0 = ignore, 1 = roll back, 2 = execute the delete
	private int mConfirmResult;

	public DefaultConfirmDeleteManager(AlertDialog.Builder builder, String ok, String cancel, String callBack) {
		mBuilder = builder;
		mOk = ok;
		mCancel = cancel;
		mCallBack = callBack;
	}

	@Override
	public int confirmDelete(boolean hasMoreData, List<SyncItem> mItems, Uri uri) {
		// While more data is still to come, no dialog is shown and 0 is returned at once.
		if (hasMoreData) {
			return 0;
		}

		synchronized (this) {
			try {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showDialog();
					}
				});
				// The caller must not be on the main thread: the dialog needs the main looper to
				// show and to be answered while this thread waits.
				this.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return 0;
			}
		}
		// If interrupted, 0 (ignore) is returned above instead of any stored value.
		return mConfirmResult;
	}

	private void showDialog() {
		if (mBuilder != null) {
			mBuilder.setPositiveButton(mOk, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					synchronized (DefaultConfirmDeleteManager.this) {
						DefaultConfirmDeleteManager.this.mConfirmResult = 2;
						DefaultConfirmDeleteManager.this.notify();
					}
				}
			});
			mBuilder.setNegativeButton(mCancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					synchronized (DefaultConfirmDeleteManager.this) {
						DefaultConfirmDeleteManager.this.mConfirmResult = 0;
						DefaultConfirmDeleteManager.this.notify();
					}
				}
			});
			mBuilder.setNeutralButton(mCallBack, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					synchronized (DefaultConfirmDeleteManager.this) {
						DefaultConfirmDeleteManager.this.mConfirmResult = 1;
						DefaultConfirmDeleteManager.this.notify();
					}
				}
			});
			mBuilder.show();
		} else {
			// Without a builder there is no dialog, so the waiting caller is released with 0
			// straight away.
			synchronized (DefaultConfirmDeleteManager.this) {
				DefaultConfirmDeleteManager.this.mConfirmResult = 0;
				DefaultConfirmDeleteManager.this.notify();
			}
		}
	}
}
