/*
 * Stores recorded statistics rows in a local SQLite database and uploads them, grouped per XUA, to
 * a report service. insert2 stamps each row with time and XUA hash, and call2 forces uploads or
 * stores a uid; both queue work on a private handler thread that runs deleteExpired and upload in
 * queue order. upload snapshots the highest row id, aggregates rows per XUA in SQL, builds event
 * maps with the shared EventBatch, sends them and deletes only rows that were sent.
 */
package com.tormetra.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.tormetra.TAFInvoke;
import com.tormetra.TAFManager;
import com.tormetra.protocol.Base.ReportClient;
import com.tormetra.protocol.Base.StatEvent;
import com.tormetra.protocol.Base.StatEventList;
import com.tormetra.protocol.Base.StatValue;
import com.tormetra.request.Response2;
import com.tormetra.util.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class StatisticsProvider extends TAFInvoke {

	/**
	 * Column order matters: loadXuas reads index 0 as the hash and index 1 as the text.
	 */
	private static final String[] XUA_COLUMNS = new String[]{"hash", "xua"};

	/**
	 * Process-wide cache of the current XUA and its hash; a hash of 0 means not loaded, so initXua
	 * retries on every insert until a non-empty XUA arrives.
	 */
	private static String xua = null;
	private static int xuaHash = 0;

	/**
	 * Scratch batch reused for each XUA group in upload; it is cleared before filling and after
	 * sending.
	 */
	private static final EventBatch batch = new EventBatch();

	private StatisticsProvider.DbHelper dbHelper;
	private Handler handler;

	public StatisticsProvider(Context context) {
		super(context);

		HandlerThread thread = new HandlerThread("TAFStatisticsService");
		thread.start();

		dbHelper = new DbHelper(context);

		// Messages run in the order sent: first the expiry purge, then an upload that proceeds
		// only if one is due.
		handler =new Handler(thread.getLooper(), new StatisticsCallback(this));
		handler.sendEmptyMessage(0);
		requestUpload(false);
	}

	/**
	 * Only the statistics path is stored; the passed values are modified in place, and every call
	 * returns null.
	 */
	@Override
	public Uri insert2(String path, ContentValues values) {
		initXua();

		if ("statistics".equals(path)) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			values.put("time", System.currentTimeMillis());
			values.put("xua", xuaHash);
			long id = db.insert("statistics", null, values);
			// insert returns the new row id, or -1 on failure; ids divisible by ten, such as 10 or
			// 20, each queue a forced upload.
			if (id % 10 == 0) {
				requestUpload(true);
			}
		}

		return null;
	}

	/**
	 * UPLOAD queues a forced upload; SET_UID stores arg as the uid sent with later uploads; other
	 * methods do nothing.
	 */
	@Override
	public Bundle call2(String method, String arg, Bundle extras) {
		if ("UPLOAD".equals(method)) {
			requestUpload(true);
		} else if ("SET_UID".equals(method)) {
			saveConfig("uid", arg);
		}

		return null;
	}

	/**
	 * arg1 1 means forced, 0 means subject to the due check.
	 */
	private void requestUpload(boolean after) {
		handler.obtainMessage(StatisticsCallback.MSG_UPLOAD, after ? 1 : 0, 0).sendToTarget();
	}

	final void deleteExpired() {
		// A purge at time T removes rows stamped at or before T minus five days.
		long time = System.currentTimeMillis() - 432000000; // 5 DAY
		String[] args = new String[]{String.valueOf(time)};

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("statistics", "time <= ?", args);
	}

	/**
	 * Double-checked lock so the XUA is recorded once per process: it upserts the hash-to-text row
	 * and, in one transaction, assigns the hash to rows stored with xua 0.
	 */
	private void initXua() {
		if (xuaHash == 0) {
			synchronized (StatisticsProvider.class) {
				if (xuaHash == 0) {
					xua = TAFManager.getXUA(context);
					if (!TextUtils.isEmpty(xua)) {
						xuaHash = xua.hashCode();
						SQLiteDatabase db = dbHelper.getWritableDatabase();
						db.beginTransaction();
						try {
							ContentValues values = new ContentValues();
							values.put("hash", xuaHash);
							values.put("xua", xua);
							db.replace("xua", null, values);

							values.clear();
							values.put("xua", xuaHash);
							String whereClause = "xua = NULL OR xua = 0";
							db.update("statistics", values, whereClause, null);
							db.setTransactionSuccessful();
						} finally {
							db.endTransaction();
						}
					}
				}
			}
		}
	}

	/**
	 * Forcing skips only the due check; without a network or GUID it returns without touching the
	 * database.
	 */
	final void upload(boolean after) {
		if (!AndroidUtils.isNetworkAvailable(context)) {
			return;
		}
		if (!after && !isUploadDue()) {
			return;
		}
		byte[] guid = TAFManager.getGUID(context);
		if (guid == null) {
			return;
		}

		boolean success = true;
		int maxId;
		ReportClient client = new ReportClient(context, "appstat");
		String uid = loadConfig("uid");

		// Snapshot the highest id first; rows inserted meanwhile have larger ids, so they are
		// neither sent nor deleted in this pass.
		maxId = queryMaxId();
		XuaEntry[] xuas = loadXuas();
		if (xuas != null && xuas.length > 0) {
			for (int i = 0; i < xuas.length; i++) {
				XuaEntry entry = xuas[i];
				StatItem[] entries = loadEntries(entry.xuaHash, maxId);
				if (entries != null && entries.length > 0) {
					batch.clear();
					for (int j = 0; j < entries.length; j++) {
						batch.add(entries[j]);
					}

					StatEventList eventList = new StatEventList();
					eventList.vGuid = guid;
					eventList.sXua = entry.xua;
					eventList.sToken = "YOUR_STAT_TOKEN";
					eventList.uid = uid;
					// buildEvents returns the batch's own map, so the request must run before
					// batch.clear empties it.
					eventList.mapEvents = batch.buildEvents();

					// Upload
					Response2<ReportClient.ReportResult> response = client.newReportRequest(eventList).execute();
					if (response.isSuccess()) {
						if (response.data.resultCode == 0) {
							Log.d("StatisticsService", "Upload statistics");
							// Only result code 0 deletes the sent rows; otherwise they stay and
							// are later aggregated with newer rows.
							deleteEntries(entry.xuaHash, maxId);
							success &= true;
						} else {
							Log.d("StatisticsService", "Upload statistics failed: " + response.data.resultCode);
							success &= false;
						}
					} else {
						Log.e("StatisticsService", "Upload statistics failed", response.error);
						success &= false;
					}
					batch.clear();
				} else {
					// 没上传任何数据，检查是否为旧的 XUA
					if (xua != null && !TextUtils.equals(xua, entry.xua)) {
						// The current XUA's row is kept even when it has nothing pending.
						deleteXua(entry.xuaHash);
					}
				}
			}

			// Recorded only when every group succeeded, so one failure keeps the next non-forced
			// request due; an empty xua table records nothing.
			if (success) {
				saveConfig("latest_upload_time", String.valueOf(System.currentTimeMillis()));
			}
		}
	}

	/**
	 * A missing or unparsable time counts as 0, so it is due; the absolute difference also counts
	 * a clock set back. Due after 7,200,000 ms, two hours.
	 */
	private boolean isUploadDue() {
		String value = loadConfig("latest_upload_time");
		long latest;
		try {
			latest = Long.parseLong(value);
		} catch (Exception e) {
			latest = 0;
		}
		long sub = Math.abs(System.currentTimeMillis() - latest);
		return sub >= 7200000;
	}

	/**
	 * Returns null, not an empty array, when the table has no rows.
	 */
	private XuaEntry[] loadXuas() {
		XuaEntry[] xuas = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor cursor = null;
		try {
			cursor = db.query(false, "xua", XUA_COLUMNS, null, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				xuas = new XuaEntry[cursor.getCount()];
				int i = 0;
				do {
					xuas[i++] = new XuaEntry(cursor.getInt(0), cursor.getString(1));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return xuas;
	}

	private void deleteXua(int xuaHash) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("xua", "hash = ?", new String[]{String.valueOf(xuaHash)});
	}

	/**
	 * The fallback 1 applies only when the cursor has no row.
	 */
	private int queryMaxId() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT max(id) FROM statistics", null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return 1;
	}

	/**
	 * One item per bid, key and name up to maxId, value being the SUM and count the row count;
	 * e.g. rows with values 2, 3 and 5 give value 10, count 3. type is not grouped. Returns null
	 * when nothing matches.
	 */
	private StatItem[] loadEntries(int xuaHash, int maxId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		StringBuilder sql = new StringBuilder()
				.append("SELECT ")
				.append("bid").append(", ")
				.append("key").append(", ")
				.append("type").append(", ")
				.append("name").append(", ")
				.append("SUM(").append("value").append(") AS value, ")
				.append("COUNT(*) AS count ")
				.append("FROM ").append("statistics").append(' ')
				.append("WHERE ").append("xua").append(" = ? AND ").append("id").append(" <= ? ")
				.append("GROUP BY ").append("bid").append(", ").append("key").append(", ").append("name");

		StatItem[] items = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(xuaHash), String.valueOf(maxId)});
			if (cursor != null && cursor.moveToFirst()) {
				items = new StatItem[cursor.getCount()];

				int i = 0;
				do {
					items[i++] = new StatItem(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getFloat(4), cursor.getInt(5));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return items;
	}

	/**
	 * Same predicate as loadEntries, so exactly the aggregated rows go.
	 */
	private void deleteEntries(int xuaHash, int maxId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("statistics", "xua = ? AND id <= ?", new String[]{String.valueOf(xuaHash), String.valueOf(maxId)});
	}

	private void saveConfig(String key, String value) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		db.replace("config", null, values);
	}

	private String loadConfig(String key) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor cursor = null;
		try {
			cursor = db.query(false, "config",
					new String[]{"value"},
					"key = ?",
					new String[]{key}, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	/**
	 * Builds the mapEvents structure: bid, then key, then a StatEvent listing one StatValue per
	 * name.
	 */
	static class EventBatch {


		final Map<String, List<StatItem>> itemsByEvent = new HashMap<>();
		final Map<StatItem, List<StatValue>> valuesByItem = new HashMap<>();
		final Map<String, Map<String, StatEvent>> events = new HashMap<>(4);

		private void addItem(String bid, StatItem item) {
			List<StatItem> group = itemsByEvent.get(bid);
			if (group == null) {
				group = new ArrayList<>(64);
				itemsByEvent.put(bid, group);
			}
			group.add(item);
		}

		private void addValue(StatItem item, StatValue value) {
			List<StatValue> values = valuesByItem.get(item);
			if (values == null) {
				values = new ArrayList<>(8);
				valuesByItem.put(item, values);
			}
			values.add(value);
		}

		/**
		 * The summed float is truncated, e.g. 10.7 becomes 10.
		 */
		public void add(StatItem item) {
			addItem(item.bid, item);

			StatValue value = new StatValue();
			value.sName = item.name;
			value.iValue = (int) item.value;
			value.iCount = item.count;

			addValue(item, value);
		}

		/**
		 * Items (b, k, x) and (b, k, y) share one list, so both puts store an equal event and
		 * events[b][k] ends with two values, typed by the later item.
		 */
		public Map<String, Map<String, StatEvent>> buildEvents() {
			Map.Entry<String, List<StatItem>> entry;
			Map<String, StatEvent> events2;
			StatEvent event;
			for (Iterator it = itemsByEvent.entrySet().iterator(); it.hasNext(); ) {
				entry = (Map.Entry) it.next();

				String bid = entry.getKey();
				events2 = events.get(bid);
				if (events2 == null) {
					events2 = new HashMap<>(64);
					events.put(bid, events2);
				}

				for (StatItem item : entry.getValue()) {
					List<StatValue> values = valuesByItem.get(item);
					if (values != null && !values.isEmpty()) {
						event = new StatEvent();
						event.eType = item.type;
						event.vtValues = new StatValue[values.size()];
						event.vtValues = values.toArray(event.vtValues);
						events2.put(item.key, event);
					}
				}
			}

			return events;
		}

		public void clear() {
			itemsByEvent.clear();
			valuesByItem.clear();
			events.clear();
		}
	}

	/**
	 * Version 2 with empty upgrade and downgrade handlers leaves an existing schema as it is; the
	 * empty onDowngrade also replaces the base class's default of throwing.
	 */
	static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, "taf_statistics.db", null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String table;
			StringBuilder sql;

			// STATISTICS
			table = "statistics";
			sql = new StringBuilder()
					.append("CREATE TABLE IF NOT EXISTS ").append(table).append(" (")
					.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
					.append("bid").append(" TEXT,")
					.append("key").append(" TEXT,")
					.append("type").append(" INTEGER,")
					.append("name").append(" TEXT,")
					.append("value").append(" REAL,")
					.append("time").append(" INTEGER,")
					.append("xua").append(" INTEGER")
					.append(")");
			db.execSQL(sql.toString());

			// XUA
			table = "xua";
			sql = new StringBuilder()
					.append("CREATE TABLE IF NOT EXISTS ").append(table).append(" (")
					.append("hash").append(" INTEGER PRIMARY KEY,")
					.append("xua").append(" TEXT")
					.append(")");
			db.execSQL(sql.toString());

			// CONFIG
			table = "config";
			sql = new StringBuilder()
					.append("CREATE TABLE IF NOT EXISTS ").append(table).append(" (")
					.append("key").append(" TEXT PRIMARY KEY,")
					.append("value").append(" TEXT")
					.append(")");
			db.execSQL(sql.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}
}
