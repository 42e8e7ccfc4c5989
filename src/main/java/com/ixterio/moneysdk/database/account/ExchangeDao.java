/*
 * Stores exchange rates in t_exchange with one rate per sold currency. saveRates compares incoming
 * rates with a snapshot read by getDatabase and writes only new or changed ones in a single
 * transaction. getRate looks up one rate and returns 1.0 for the currency from
 * IdentifierUtil.getCurrencyCode.
 */
package com.ixterio.moneysdk.database.account;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixterio.moneysdk.database.DbConfig;
import com.ixterio.moneysdk.util.IdentifierUtil;

import java.util.HashMap;
import java.util.Map;

public class ExchangeDao extends BaseDao {

	public ExchangeDao(DbConfig config) {
		super(config);
	}

    /**
     * Snapshot of every stored rate keyed by currency. It is empty when the table has no rows.
     */
    private Map<String, Double> getDatabase() {
        Map<String, Double> map = new HashMap<String, Double>();
        Cursor c = null;
        try {
            c = rawQuery2("SELECT sell, rate FROM t_exchange", null);
            while (c.moveToNext()) {
                String sell = c.getString(0);
                double rate = c.getDouble(1);
                map.put(sell, rate);
            }
        } finally {
            closeCursor(c);
        }
        return map;
    }

    /**
     * Synchronized, so two calls cannot interleave the snapshot-then-write steps. Currencies not
     * in the snapshot are inserted, differing rates are updated, and equal ones are skipped. If a
     * statement throws, the transaction ends without being marked successful.
     */
    public synchronized void saveRates(Map<String, Double> rates) {
		if ((rates == null) || (rates.isEmpty())) {
			return;
		}
        Map<String, Double> database = getDatabase();
        beginTransaction();
		try {
			for (Map.Entry<String, Double> entry : rates.entrySet()) {
				String sell = entry.getKey();
				Double rate = entry.getValue();
				Double temp = database.get(entry.getKey());
				if (temp == null) {
					execSql("INSERT INTO t_exchange(sell, rate) VALUES(?, ?)",
							new Object[] { sell, rate });
				} else if (!temp.equals(rate)) {
					execSql("UPDATE t_exchange SET rate=? WHERE sell=?",
							new Object[] { rate, sell });
				}
			}
            setTransactionSuccessful2();
		} finally {
            endTransaction2();
		}

	}

	/**
	 * Returns 1.0 for the home currency without a query. A currency with no stored row also gets
	 * 1.0.
	 */
	public double getRate(String currency) {
		if (TextUtils.equals(IdentifierUtil.getCurrencyCode(), currency)) {
			return 1.0D;
		}
		Cursor c = null;
		try {
			c = rawQuery2("SELECT rate FROM t_exchange WHERE sell = ?",
					new String[] { currency });
			double rate = 1.0D;
			if (c.moveToFirst()) {
				rate = c.getDouble(0);
			}
			return rate;
		} finally {
			closeCursor(c);
		}
	}
}
