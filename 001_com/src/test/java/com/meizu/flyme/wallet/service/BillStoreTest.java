package com.meizu.flyme.wallet.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.database.WalletProvider;
import com.meizu.flyme.wallet.sync.WalletSyncManager;

import com.meizu.flyme.wallet.FreshStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The bill store (provider + default categories) and the bill save queue (WalletSaveService). */
@RunWith(RobolectricTestRunner.class)
public class BillStoreTest {

    private Context mContext;
    private ContentResolver mResolver;

    @Before
    public void setUp() throws Exception {
        mContext = FreshStart.start();
        // The program's start registers the sync models that the provider marks rows with.
        WalletSyncManager.init(mContext);
        Robolectric.setupContentProvider(WalletProvider.class, WalletContract.AUTHORITY);
        mResolver = mContext.getContentResolver();
    }

    private long categoryId(String name) {
        try (Cursor c = mResolver.query(WalletContract.Category.CONTENT_URI, new String[]{"_id"},
                "category=?", new String[]{name}, null)) {
            assertTrue("default category " + name, c != null && c.moveToFirst());
            return c.getLong(0);
        }
    }

    private void run(Intent intent) {
        Robolectric.buildIntentService(WalletSaveService.class, intent).create().handleIntent();
    }

    private ContentValues bill(long categoryId, String amount, long date) {
        ContentValues v = new ContentValues();
        v.put("category_id", categoryId);
        v.put("type", 1);
        v.put("amount", amount);
        v.put("date", date);
        v.put("description", "lunch");
        v.put("source_name", "phone");
        return v;
    }

    @Test
    public void addEditDeleteBillThroughTheQueue() {
        long food = categoryId("food");
        Calendar noon = Calendar.getInstance();
        noon.set(2024, Calendar.MARCH, 5, 12, 30, 0);
        run(WalletSaveService.createAddBillIntent(mContext, bill(food, "25.50", noon.getTimeInMillis()), null, null));

        long billId;
        try (Cursor c = mResolver.query(WalletContract.Bill.CONTENT_URI,
                new String[]{"_id", "category", "amount", "date"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            billId = c.getLong(0);
            assertEquals("food", c.getString(1));
            assertEquals("25.50", c.getString(2));
            Calendar stored = Calendar.getInstance();
            stored.setTimeInMillis(c.getLong(3));
            assertEquals(0, stored.get(Calendar.HOUR_OF_DAY));
            assertEquals(5, stored.get(Calendar.DAY_OF_MONTH));
        }

        ContentValues edit = new ContentValues();
        edit.put("category_id", categoryId("traffic"));
        run(WalletSaveService.createUpdateBillIntent(mContext, billId, edit, null, null));
        try (Cursor c = mResolver.query(ContentUris.withAppendedId(WalletContract.Bill.CONTENT_URI, billId),
                new String[]{"category"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("traffic", c.getString(0));
        }

        run(WalletSaveService.createDeleteBillIntent(mContext, billId, null, null));
        try (Cursor c = mResolver.query(WalletContract.Bill.CONTENT_URI, new String[]{"_id"}, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void invalidBillIsRefused() {
        ContentValues v = bill(categoryId("food"), "", System.currentTimeMillis());
        assertNull(WalletBillSaveHelper.insertBill(mResolver, v));
    }

    @Test
    public void deletingACategoryMovesItsBillsToTheDefault() {
        long shopping = categoryId("shopping");
        Uri uri = WalletBillSaveHelper.insertBill(mResolver, bill(shopping, "9.90", System.currentTimeMillis()));
        assertNotNull(uri);
        run(WalletSaveService.createDeleteCategoryIntent(mContext,
                new java.util.ArrayList<>(java.util.Collections.singletonList(shopping)), null, null));
        try (Cursor c = mResolver.query(uri, new String[]{"category"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("daily_necessities", c.getString(0));
        }
        try (Cursor c = mResolver.query(WalletContract.Category.CONTENT_URI, new String[]{"_id"},
                "category=?", new String[]{"shopping"}, null)) {
            assertFalse(c.moveToFirst());
        }
    }
}
