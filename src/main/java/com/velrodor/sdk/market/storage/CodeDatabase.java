/*
 * Singleton access to the security code database, seeded from a prebuilt copy packed in the app
 * assets. The constructor extracts that copy only when no database file exists, and does so before
 * creating the helper, so the first open finds the shipped data. CorruptionHandler deletes a
 * corrupt file and calls copyDatabaseFromAssets again. On top of this it offers a key-value config
 * table, a transactional batch save that upserts or deletes rows and derives their weight and
 * pinyin columns, and the row query that CodeSearch uses.
 */
package com.velrodor.sdk.market.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tormetra.util.BuglyReporter;
import com.velrodor.base.util.ContextUtils;
import com.velrodor.sdk.market.request.codec.StringUtils2;
import com.velrodor.sdk.market.model.CodeEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class CodeDatabase
{
    /**
     * Set once by getInstance; the Context passed to later calls is ignored.
     */
    private static CodeDatabase instance;

    private final DatabaseErrorHandler errorHandler = new CorruptionHandler(this);
    private CodeDatabaseHelper dbHelper;
    /**
     * Package-visible so CorruptionHandler can delete files and re-extract through it.
     */
    Context context;

    private CodeDatabase(Context context)
    {
        this.context = ContextUtils.getAppContext(context);
        copyDatabaseFromAssets(this.context);
        dbHelper = new CodeDatabaseHelper(this.context, errorHandler);
    }

    /**
     * The unlocked check skips the lock once the instance exists; the second check inside the lock
     * stops two threads from both constructing it.
     */
    public static CodeDatabase getInstance(Context context)
    {
        if(instance == null)
        {
            synchronized(CodeDatabase.class)
            {
                if(instance == null)
                {
                    instance = new CodeDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Writes the first entry of the asset archive to the database path, and does nothing if the
     * file already exists or the archive is empty. Errors are printed and swallowed, so
     * construction carries on and the helper opens or creates the database as usual.
     */
    void copyDatabaseFromAssets(Context context)
    {
        File dbFile = context.getDatabasePath("up_sdk_market_code.db");
        if(dbFile.exists())
        {
            return;
        }
        ZipInputStream zipInputStream = null;
        FileOutputStream outputStream = null;
        try
        {
            zipInputStream = new ZipInputStream(context.getAssets().open("up_market_dat.zip"));
            ZipEntry entry = zipInputStream.getNextEntry();
            if(entry == null)
            {
                return;
            }
            // The parent directory may not exist yet; mkdirs creates it.
            dbFile.getParentFile().mkdirs();
            outputStream = new FileOutputStream(dbFile);
            byte[] data = new byte[4096];
            int size;
            while((size = zipInputStream.read(data)) != -1)
            {
                outputStream.write(data, 0, size);
            }
            outputStream.flush();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch(Exception e)
                {
                }
            }
            if(zipInputStream != null)
            {
                try
                {
                    zipInputStream.close();
                }
                catch(Exception e)
                {
                }
            }
        }
    }

    /**
     * REPLACE on the primary key overwrites an existing value; returns false only when the write
     * throws.
     */
    public boolean putConfig(String key, String value)
    {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        try
        {
            dbHelper.getWritableDatabase().replace("config", null, values);
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the stored value, or null when the key is missing or the query fails.
     */
    public String getConfig(String key)
    {
        Cursor cursor = null;
        try
        {
            cursor = dbHelper.getReadableDatabase().query(false, "config", new String[]{"value"}, "key=?", new String[]{key}, null, null, null, null);
            if(cursor != null && cursor.moveToFirst())
            {
                return cursor.getString(0);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * REPLACE conflicts on the unique index (setcode, code, used_name_id), so an existing row with
     * the same triple is deleted and this one inserted. Columns left out, such as the pinyin
     * columns when pinyin is empty, become null rather than keeping old values.
     */
    private void upsertEntity(SQLiteDatabase db, CodeEntity codeEntity)
    {
        ContentValues values = new ContentValues();
        values.put("setcode", codeEntity.setCode);
        values.put("code", codeEntity.code);
        values.put("normalized_code", codeEntity.normalizedCode);
        values.put("name", codeEntity.name);
        values.put("normalized_name", codeEntity.normalizedName);
        values.put("pinyin", codeEntity.pinyin);
        values.put("category", codeEntity.category);
        values.put("unit", codeEntity.unit);
        values.put("precise", codeEntity.precise);
        values.put("status", codeEntity.status);
        // weight is the secondary sort key in CodeSearch's ORDER BY.
        int weight = calculateWeight(codeEntity);
        values.put("weight", weight);
        values.put("used_name_id", codeEntity.usedNameId);

        if(!TextUtils.isEmpty(codeEntity.pinyin))
        {
            values.put("simple_pinyin", toPinyinInitials(codeEntity.pinyin));
            values.put("normalized_pinyin", StringUtils2.normalize(codeEntity.pinyin));
        }

        db.replace("code_entity", null, values);
    }

    private void deleteEntity(SQLiteDatabase db, CodeEntity codeEntity)
    {
        // Removes every row for this setcode and code whatever its used_name_id, so current and
        // former names are deleted together.
        String where = "setcode=" + codeEntity.setCode + " AND code=?";
        db.delete("code_entity", where, new String[]{codeEntity.code});
    }

    /**
     * Writes everything in one transaction: status 103 deletes, any other status upserts, and an
     * empty code is skipped. Null or empty input counts as success. On any exception the error is
     * reported and the transaction is ended without being marked successful, so all changes roll
     * back and false is returned.
     */
    public boolean saveEntities(List<CodeEntity> codeEntities)
    {
        if(codeEntities == null || codeEntities.isEmpty())
        {
            return true;
        }
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for(CodeEntity codeEntity : codeEntities)
            {
                if(TextUtils.isEmpty(codeEntity.code))
                {
                    continue;
                }
                if(codeEntity.status == 103)
                {
                    deleteEntity(db, codeEntity);
                }
                else
                {
                    upsertEntity(db, codeEntity);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            BuglyReporter.reportThrowable(e);
            if(db != null && db.inTransaction())
            {
                db.endTransaction();
            }
        }
        return false;
    }

    /**
     * The order of columns fixes the cursor indices read below; unit, weight and the
     * pinyin-derived columns are not loaded. On error the rows read so far are returned, so the
     * result is never null.
     */
    public List<CodeEntity> queryEntities(String where, String[] params, String order, final int limit)
    {
        List<CodeEntity> codeEntities = new ArrayList<>();
        String[] columns = new String[]{"setcode", "code", "normalized_code", "name",
                "normalized_name", "pinyin", "category", "precise", "status",
                "used_name_id"};
        Cursor cursor = null;
        try
        {
            cursor = dbHelper.getReadableDatabase().query("code_entity", columns, where, params, null, null, order, String.valueOf(limit));
            if(cursor != null && cursor.moveToFirst())
            {
                do
                {
                    CodeEntity codeEntity = new CodeEntity();
                    codeEntity.setCode = cursor.getInt(0);
                    codeEntity.code = cursor.getString(1);
                    codeEntity.normalizedCode = cursor.getString(2);
                    codeEntity.name = cursor.getString(3);
                    codeEntity.normalizedName = cursor.getString(4);
                    codeEntity.pinyin = cursor.getString(5);
                    codeEntity.category = cursor.getInt(6);
                    codeEntity.precise = cursor.getInt(7);
                    codeEntity.status = cursor.getInt(8);
                    codeEntity.usedNameId = cursor.getInt(9);
                    codeEntities.add(codeEntity);
                }
                while(cursor.moveToNext());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
        return codeEntities;
    }

    //权重越高排序越靠前，同类中名称越短权重越高
    private int calculateWeight(CodeEntity codeEntity)
    {
        // A null name counts as length 0. E.g. category 1 with a name of length 4 gives 2000 - 4 =
        // 1996, while category 5 on setCode 2 gives 1200 - 4 = 1196. setCode 8 is tested only
        // after categories 1, 3, 5-8, 11 and 12, so those keep their own bands on that setCode.
        int deviationWeight = codeEntity.normalizedName != null ? codeEntity.normalizedName.length() : 0;
        if(codeEntity.category == 1 || codeEntity.category == 3)
        {
            return 2000 - deviationWeight;
        }
        else if(codeEntity.category == 6 || codeEntity.category == 7 || codeEntity.category == 8)
        {
            return 1900 - deviationWeight;
        }
        else if(codeEntity.category == 5)
        {
            if(codeEntity.setCode == 0 || codeEntity.setCode == 1)
            {
                return 1800 - deviationWeight;
            }
            return 1200 - deviationWeight;
        }
        else if(codeEntity.category == 11)
        {
            return 1700 - deviationWeight;
        }
        else if(codeEntity.category == 12)
        {
            return 1600 - deviationWeight;
        }
        else if(codeEntity.setCode == 8)
        {
            return 1500 - deviationWeight;
        }
        else if(codeEntity.category == 2 || codeEntity.category == 4)
        {
            return 1400 - deviationWeight;
        }
        else if(codeEntity.category == 17)
        {
            return 1300 - deviationWeight;
        }
        else if(codeEntity.category == 13)
        {
            return 1100 - deviationWeight;
        }
        else if(codeEntity.category == 14)
        {
            return 1000 - deviationWeight;
        }
        else if(codeEntity.category == 9)
        {
            return 900 - deviationWeight;
        }
        else if(codeEntity.category == 16)
        {
            return 800 - deviationWeight;
        }
        return 100 - deviationWeight;
    }

    /**
     * For each non-empty field, appends the first character of every part that StringUtils2.split
     * returns; the result is the simple_pinyin column that CodeSearch compares with the keyword.
     */
    private String toPinyinInitials(String pinyin)
    {
        StringBuilder builder = new StringBuilder();
        String[] fields = pinyin.split("");
        for(String field : fields)
        {
            if(TextUtils.isEmpty(field))
            {
                continue;
            }
            if(builder.length() > 0)
            {
                builder.append("");
            }
            String[] chars = StringUtils2.split(field, "");
            for(String c : chars)
            {
                builder.append(c.charAt(0));
            }
        }
        return builder.toString();
    }
}
