package com.ixterio.moneysdk;

import static org.junit.Assert.assertEquals;

import com.ixterio.moneysdk.util.TimeZoneUtil;

import org.junit.Test;

import java.util.TimeZone;

/** Trade times are stored as GMT+8 wall-clock time and read back to the same local instant. */
public class TimeZoneRoundTripTest {

    @Test
    public void storedTradeTimeReadsBackUnchanged() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            long local = 1700000000000L;
            long stored = TimeZoneUtil.localToGmt8Millis(local);
            assertEquals(8L * 3600 * 1000, local - stored);
            assertEquals(local, TimeZoneUtil.gmt8ToLocalMillis(stored));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
