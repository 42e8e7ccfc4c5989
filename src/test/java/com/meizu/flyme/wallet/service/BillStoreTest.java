/*
 * Exercises the bill store through the content resolver. Each test gets a fresh context, registers
 * the sync models and mounts WalletProvider under its authority. It then writes through
 * WalletSaveService intents or WalletBillSaveHelper and reads the results back with queries.
 * categoryId looks up default category rows by name, bill builds the insert values, and run
 * handles one save intent so the next query sees its result. The last test puts a hand-built
 * version-11 database file in place, so the next query opens it through the helper's upgrade path.
 */
package com.meizu.flyme.wallet.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.database.WalletDatabaseHelper;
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
        // Registers the provider with Robolectric under WalletContract.AUTHORITY, so queries on
        // the Bill and Category content URIs through mResolver reach it; without this they would
        // find no provider.
        Robolectric.setupContentProvider(WalletProvider.class, WalletContract.AUTHORITY);
        mResolver = mContext.getContentResolver();
    }

    /**
     * Returns the _id of the first category row whose category column equals name. The assertion
     * fails, with the name in its message, when no such default row exists, and try-with-resources
     * closes the cursor either way.
     */
    private long categoryId(String name) {
        try (Cursor c = mResolver.query(WalletContract.Category.CONTENT_URI, new String[]{"_id"},
                "category=?", new String[]{name}, null)) {
            assertTrue("default category " + name, c != null && c.moveToFirst());
            return c.getLong(0);
        }
    }

    private void run(Intent intent) {
        // Creates the IntentService and hands it the intent on the test thread, so the write is
        // finished when this returns and the following query sees it.
        Robolectric.buildIntentService(WalletSaveService.class, intent).create().handleIntent();
    }

    /**
     * Values for one bill row: type 1 with a fixed description and source name, while the caller
     * picks the category id, the amount as text and the date in milliseconds.
     */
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
        // Adds a bill for 25.50 dated 12:30 on the fifth of the month through the save queue.
        run(WalletSaveService.createAddBillIntent(mContext, bill(food, "25.50", noon.getTimeInMillis()), null, null));

        long billId;
        try (Cursor c = mResolver.query(WalletContract.Bill.CONTENT_URI,
                new String[]{"_id", "category", "amount", "date"}, null, null, null)) {
            // Exactly one bill must exist. The projection asks for category, a name, though only
            // category_id was written, so the read side must resolve id to the name food.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            billId = c.getLong(0);
            assertEquals("food", c.getString(1));
            assertEquals("25.50", c.getString(2));
            Calendar stored = Calendar.getInstance();
            stored.setTimeInMillis(c.getLong(3));
            // The stored date must fall at midnight of the same day: 12:30 on the fifth reads back
            // as hour 0 on day 5.
            assertEquals(0, stored.get(Calendar.HOUR_OF_DAY));
            assertEquals(5, stored.get(Calendar.DAY_OF_MONTH));
        }

        ContentValues edit = new ContentValues();
        // The edit carries only a new category_id; the query on the row URI then expects the
        // resolved name traffic.
        edit.put("category_id", categoryId("traffic"));
        run(WalletSaveService.createUpdateBillIntent(mContext, billId, edit, null, null));
        try (Cursor c = mResolver.query(ContentUris.withAppendedId(WalletContract.Bill.CONTENT_URI, billId),
                new String[]{"category"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("traffic", c.getString(0));
        }

        // After the delete intent, the bill list URI must return no rows at all.
        run(WalletSaveService.createDeleteBillIntent(mContext, billId, null, null));
        try (Cursor c = mResolver.query(WalletContract.Bill.CONTENT_URI, new String[]{"_id"}, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void invalidBillIsRefused() {
        ContentValues v = bill(categoryId("food"), "", System.currentTimeMillis());
        // An empty amount makes insertBill refuse the row and return null in place of a row URI.
        assertNull(WalletBillSaveHelper.insertBill(mResolver, v));
    }

    @Test
    public void deletingACategoryMovesItsBillsToTheDefault() {
        long shopping = categoryId("shopping");
        // Inserts directly through the helper rather than the queue and keeps the returned row
        // URI, so the same bill can be read after its category is gone.
        Uri uri = WalletBillSaveHelper.insertBill(mResolver, bill(shopping, "9.90", System.currentTimeMillis()));
        assertNotNull(uri);
        // The delete intent takes a list of category ids; here it is a one-element ArrayList
        // holding the shopping id.
        run(WalletSaveService.createDeleteCategoryIntent(mContext,
                new java.util.ArrayList<>(java.util.Collections.singletonList(shopping)), null, null));
        try (Cursor c = mResolver.query(uri, new String[]{"category"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The bill must now report daily_necessities, and the shopping row must no longer
            // match a query by name.
            assertEquals("daily_necessities", c.getString(0));
        }
        try (Cursor c = mResolver.query(WalletContract.Category.CONTENT_URI, new String[]{"_id"},
                "category=?", new String[]{"shopping"}, null)) {
            assertFalse(c.moveToFirst());
        }
    }

    @Test
    public void upgradeFromVersion11KeepsTheBillsOfADeletedCategory() {
        // Closes the shared helper first, so its open connection does not hold the file that is
        // deleted and rebuilt below.
        WalletDatabaseHelper.getInstance(mContext).close();
        mContext.deleteDatabase("wallet.db");
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(mContext.getDatabasePath("wallet.db"), null)) {
            // Builds the version-11 schema by hand: bill and category tables with version, dirty
            // and deleted columns, plus photo and source tables.
            old.execSQL("CREATE TABLE bill (_id INTEGER PRIMARY KEY AUTOINCREMENT, description TEXT, amount TEXT,"
                    + " photo_id INTEGER, date INTEGER, type INTEGER, category_id INTEGER, source_id INTEGER,"
                    + " uuid TEXT, version INTEGER, dirty TEXT, deleted INTEGER DEFAULT 0)");
            old.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, label TEXT,"
                    + " type INTEGER, read_only INTEGER, visibility INTEGER, icon TEXT, color INTEGER,"
                    + " position INTEGER, version INTEGER, dirty TEXT, deleted INTEGER DEFAULT 0)");
            old.execSQL("CREATE TABLE photo (_id INTEGER PRIMARY KEY AUTOINCREMENT, photo_path TEXT, version INTEGER,"
                    + " dirty TEXT)");
            old.execSQL("CREATE TABLE source (_id INTEGER PRIMARY KEY AUTOINCREMENT, source_name TEXT)");
            // Two categories, food with id 1 and pets with id 2, where pets has deleted set to 1;
            // one bill points at each.
            old.execSQL("INSERT INTO category (_id, category, type, read_only, visibility, color, position, version,"
                    + " deleted) VALUES (1, 'food', 1, 0, 1, 0, 1, 0, 0), (2, 'pets', 1, 0, 1, 0, 2, 0, 1)");
            old.execSQL("INSERT INTO bill (amount, date, type, category_id, uuid, version) VALUES"
                    + " ('12', 1000, 1, 1, 'b1', 0), ('30', 2000, 1, 2, 'b2', 0)");
            // Marking the file as version 11 means that opening it through a helper of a higher
            // version runs the upgrade from 11.
            old.setVersion(11);
        }
        // the user had deleted "pets": the step to version 12 still carries the bills over
        try (Cursor c = mResolver.query(WalletContract.Bill.CONTENT_URI, new String[]{"amount"}, null, null, null)) {
            // The query through the resolver is what opens the rebuilt file. Only the first row is
            // checked, and it must be the food bill with amount 12.
            assertTrue(c.moveToFirst());
            assertEquals("12", c.getString(0));
        }
    }
}
