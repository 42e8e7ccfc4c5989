/*
 * Records events by turning each call into a row of bid, key, type, name and value, handed to
 * TAFInvoke.insertRecord on one shared low-priority thread so callers don't wait on storage. The
 * instance's bid is fixed per object, while the first argument of avg, sum and count becomes the
 * row's key. Conditions are joined onto the name with underscores. timeStart and timeStop pair by
 * composed name and record elapsed milliseconds as an average under TAF_TIME. Pooled RecordTask
 * objects carry rows to the thread.
 */
package com.tormetra.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.v4.util.Pools;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tormetra.TAFInvoke;
import com.tormetra.util.AndroidUtils;

public final class TAFStatistics {

	private static final String TAF_UI_ENTER = "TAF_UI_ENTER";

	private static final String TAF_UI_EXIT = "TAF_UI_EXIT";

	private static final String TAF_UI_CLICK = "TAF_UI_CLICK";

	private static final String TAF_TIME = "TAF_TIME";

	/**
	 * Without a name the plain types apply; a non-empty name selects the KEY variants.
	 */
	private static final int TYPE_AVG = 1;

	private static final int TYPE_SUM = 2; // COUNT

	private static final int TYPE_KEY_AVG = 3;

	private static final int TYPE_KEY_SUM = 4; // KEY COUNT

	/**
	 * One thread and one pool serve every instance, created when the class loads.
	 */
	private static final HandlerThread sHandlerThread;

	private static final Pools.SynchronizedPool<RecordTask> sPools;
	static {
		sHandlerThread = new HandlerThread("TAFStatistics");
		sHandlerThread.setPriority(Thread.MIN_PRIORITY);
		sHandlerThread.start();

		sPools = new Pools.SynchronizedPool<RecordTask>(64);
	}

	private final Context mContext;

	private final String mBID;

	/**
	 * Start times from elapsedRealtime keyed by the composed name's hash, guarded by locking the
	 * array itself.
	 */
	private final SparseArray<Long> mTimeMap;

	private final Handler mHandler;

	public TAFStatistics(Context context, String bid) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		if (TextUtils.isEmpty(bid)) {
			throw new IllegalArgumentException("bid is empty");
		}

		mContext = AndroidUtils.toApplicationContext(context);
		mBID = bid;
		mTimeMap = new SparseArray<Long>();
		mHandler = new Handler(sHandlerThread.getLooper());
	}

	public static void setUID(Context context, String uid) {
		TAFInvoke.callRecord(context, "statistics", "SET_UID", uid, null);
	}

	public static void upload(Context context) {
		TAFInvoke.callRecord(context, "statistics", "UPLOAD", null, null);
	}

	public void uiEnter(String name) {
		count(TAF_UI_ENTER, name);
	}

	public void uiEnter(String name, String[] condition) {
		count(TAF_UI_ENTER, name, condition);
	}

	public void uiExit(String name) {
		count(TAF_UI_EXIT, name);
	}

	public void uiExit(String name, String[] condition) {
		count(TAF_UI_EXIT, name, condition);
	}

	public void uiClick(String name) {
		count(TAF_UI_CLICK, name);
	}

	public void uiClick(String name, String[] condition) {
		count(TAF_UI_CLICK, name, condition);
	}

	public void timeStart(String name) {
		timeStart(name, null);
	}

	public void timeStart(String name, String[] condition) {
		long time = SystemClock.elapsedRealtime();
		synchronized (mTimeMap) {
			// Starting the same composed name again overwrites the earlier start.
			int hash = makeName(name, condition).hashCode();
			mTimeMap.put(hash, time);
		}
	}

	public void timeStop(String name) {
		timeStop(name, null);
	}

	public void timeStop(String name, String[] condition) {
		long stopTime = SystemClock.elapsedRealtime();
		String fullName = makeName(name, condition);
		long startTime = -1;

		synchronized (mTimeMap) {
			int hash = fullName.hashCode();
			int index = mTimeMap.indexOfKey(hash);
			// An unmatched stop records nothing; a match is removed so each start is used once.
			// E.g. start 1000, stop 1250 records 250.
			if (index >= 0) {
				startTime = mTimeMap.valueAt(index);
				mTimeMap.removeAt(index);
			}
		}

		if (startTime >= 0) {
			avg(TAF_TIME, fullName, (int) (stopTime - startTime));
		}
	}

	public void avg(String bid, int value) {
		avg(bid, null, null, value);
	}

	public void avg(String bid, String name, int value) {
		avg(bid, name, null, value);
	}

	public void count(String bid) {
		count(bid, null, null);
	}

	public void count(String bid, String name) {
		count(bid, name, null);
	}

	public void sum(String bid, int value) {
		sum(bid, null, null, value);
	}

	public void sum(String bid, String name, int value) {
		sum(bid, name, null, value);
	}

	/**
	 * avg("load", "home", {"wifi"}, 30) saves name home_wifi as TYPE_KEY_AVG; an empty name gives
	 * TYPE_AVG.
	 */
	public void avg(String bid, String name, String[] condition, int value) {
		name = makeName(name, condition);
		save(bid, TextUtils.isEmpty(name) ? TYPE_AVG : TYPE_KEY_AVG, name, value);
	}

	public void count(String bid, String name, String[] condition) {
		sum(bid, name, condition, 1);
	}

	public void sum(String bid, String name, String[] condition, int value) {
		name = makeName(name, condition);
		save(bid, TextUtils.isEmpty(name) ? TYPE_SUM : TYPE_KEY_SUM, name, value);
	}

	/**
	 * Here bid is the event key, while mBID fills the bid column; an empty key throws on the
	 * caller's thread.
	 */
	private void save(String bid, int type, String name, int value) {
		if (TextUtils.isEmpty(bid)) {
			throw new RuntimeException("key is empty");
		}

		// acquire returns null when the pool is empty, so a new task is built; at most 64 idle
		// tasks are kept.
		RecordTask task = sPools.acquire();
		if (task == null) {
			task = new RecordTask();
		}
		task.fill(mContext, mBID, bid, type, name, value);
		mHandler.post(task);
	}

	/**
	 * Without conditions the name returns unchanged; "home" with {"a", "b"} gives "home_a_b".
	 */
	private String makeName(String name, String[] condition) {
		if (condition != null && condition.length > 0) {
			int size = condition.length;
			StringBuilder sb = new StringBuilder(32);
			sb.append(name);
			for (int i = 0; i < size; i++) {
				sb.append("_").append(condition[i]);
			}
			return sb.toString();
		}
		return name;
	}

	static class RecordTask implements Runnable {
		Context context;

		final ContentValues values;

		public RecordTask() {
			values = new ContentValues(6);
		}

		public void fill(Context context, String bid, String key, int type, String name, int value) {
			this.context = context;
			values.put("bid", bid);
			values.put("key", key);
			values.put("type", type);
			values.put("name", name);
			values.put("value", value);
		}

		public void reset() {
			context = null;
			values.clear();
		}

		/**
		 * reset and release run in finally, so the task returns empty to the pool even if the
		 * insert throws.
		 */
		@Override
		public void run() {
			try {
				TAFInvoke.insertRecord(context, "statistics", "statistics", values);
			} finally {
				reset();
				sPools.release(this);
			}
		}

	}

}
