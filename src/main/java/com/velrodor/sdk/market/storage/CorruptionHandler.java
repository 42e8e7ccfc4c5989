/*
 * Answers SQLite corruption reports for CodeDatabase by removing the damaged files and
 * re-extracting the bundled copy. An open database is closed first; then its attached database
 * paths, which on Android include the main file, are deleted, or only the main path if that list
 * could not be read. Both branches end in copyDatabaseFromAssets, which extracts again only if the
 * file is gone.
 */
package com.velrodor.sdk.market.storage;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import java.util.List;

class CorruptionHandler implements DatabaseErrorHandler
{
    final CodeDatabase owner;

    CorruptionHandler(CodeDatabase owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCorruption(SQLiteDatabase dbObj)
    {
        if(!dbObj.isOpen())
        {
            //数据库已关闭，删除数据库文件
            deleteDatabaseFile(dbObj.getPath());
        }
        else
        {
            // Read before close, while the connection can still be queried.
            List<Pair<String, String>> attachedDbs = null;
            try
            {
                attachedDbs = dbObj.getAttachedDbs();
            }
            catch(Exception e)
            {
            }
            try
            {
                dbObj.close();
            }
            catch(Exception e)
            {
            }
            finally
            {
                if(attachedDbs != null)
                {
                    for(Pair<String, String> p : attachedDbs)
                    {
                        deleteDatabaseFile(p.second);
                    }
                }
                else
                {
                    //防止附加数据库为空,删除主数据库文件
                    deleteDatabaseFile(dbObj.getPath());
                }
            }
        }
        owner.copyDatabaseFromAssets(owner.context);
    }

    /**
     * Empty paths are ignored and deletion errors swallowed, so recovery still reaches the
     * re-copy.
     */
    private void deleteDatabaseFile(String fileName)
    {
        if(TextUtils.isEmpty(fileName))
        {
            return;
        }
        try
        {
            owner.context.deleteDatabase(fileName);
        }
        catch(Exception e)
        {
        }
    }
}
