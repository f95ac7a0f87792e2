/*
 * Prepares and reads the bundled level database. createDb copies the asset database into the app's
 * files directory on first run and reports the outcome to a DbHelperCreateDelegate on the UI
 * thread. openDb then opens that copy for reading and writing. The level queries run on the open
 * handle against a table whose name starts with LngMngr.lngStr(), and getLevelStr decodes each
 * level through WcwHelper's shared static fields. copyDb and openDb use true to signal failure, so
 * callers must read those results that way.
 */
package com.talvotec.crossword.word.palace.Helpers;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvotec.crossword.word.palace.AppDelegate;
import com.talvotec.crossword.word.palace.Common.LngMngr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbHelper
{
    /**
     * Asset name of the bundled database and also the file name of its copy, so the constructor's
     * path and copyDb depend on it together.
     */
    static String dbName = "WikiWordListDb.db";

    SQLiteDatabase db;

    String dbPath = "";

    AppDelegate appDel = AppDelegate.ins;

    /**
     * Field initializers run before the constructor body, so context already holds AppDelegate.ctx
     * here even though it is declared further down.
     */
    public DbHelper()
    {
        dbPath = context.getFilesDir().getAbsolutePath() + "/" + dbName;
    }

    DbHelperCreateDelegate delegate = null;

    /**
     * Stores the delegate, copies the database, then posts exactly one callback to the activity's
     * UI thread, so the delegate may touch views whichever thread calls this. The completed
     * callback always passes false here.
     */
    public void createDb(final DbHelperCreateDelegate delegate, Activity activity)
    {
        this.delegate = delegate;
        EvuDebug.LogDb("database : $ASSETS_PATH/" + dbName);
        // copyDb returns true on failure, so this branch is the error path.
        if (copyDb() == true)
        {
            // if error
            activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    delegate.dbHelperCreateFailed();
                }
            });
        }
        else
        {
            // if ok
            activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    delegate.dbHelperCreateCompleted(false);
                }
            });
        }
    }

    private Boolean checkDbVersion()
    {
        return false;
    }

    Context context = AppDelegate.ctx;

    /**
     * Returns true when anything throws and false on success, including when a copy already exists
     * and nothing is written. The asset is opened before the existence check, so a missing asset
     * counts as failure even on later runs.
     */
    private Boolean copyDb()
    {
        try
        {
            // Open your local db as the input stream
            InputStream myInput = context.getAssets().open(dbName);

            File file = new File(dbPath);
            // An existing copy is never overwritten, so a changed asset database only reaches
            // installs that have no copy yet.
            if (file.exists() == false)
            {
                // Open the empty db as the output stream. The copy is written under a temporary
                // name and renamed once whole, so a copy cut short never stands as the database.
                File tmpFile = new File(dbPath + ".tmp");
                OutputStream myOutput = new FileOutputStream(tmpFile);

                // transfer bytes from the input file to the output file
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the asset, which ends the loop; each pass writes
                // only the bytes actually read, e.g. 3000 bytes go out as 1024, 1024 and 952.
                while ((length = myInput.read(buffer)) > 0)
                {
                    myOutput.write(buffer, 0, length);
                }

                // Close the streams

                myOutput.flush();
                myOutput.close();
                // renameTo reports failure by returning false rather than throwing, so it is
                // turned into an exception to reach the catch and the failure result.
                if (tmpFile.renameTo(file) == false)
                {
                    throw new IOException("database rename failed");
                }
            }
            myInput.close();
        }
        catch (Exception e)
        {
            EvuDebug.LogDebug("DbHelper:copyDb : " + e.toString());
            return true;
        }

        return false;
    }

    /**
     * Same convention as copyDb: true means no handle was obtained. It must succeed before any
     * query, since they all use db directly.
     */
    public boolean openDb()
    {
        db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        return db == null;
    }

    public void closeDb()
    {
        if (db != null)
        {
            db.close();
        }
    }

    // region level
    public int getMaxSetNo()
    {
        // An aggregate without GROUP BY yields one row even on an empty table, so the fallback 0
        // only covers a cursor with no row at all.
        String sql = "select max(set_no) from " + LngMngr.lngStr() + "_wcw_level_tab ";
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToNext())
        {
            int r = c.getInt(0);
            c.close();
            return r;
        }
        c.close();

        return 0;
    }

    public int getMaxLevelNo(int setNo)
    {
        // Same lookup as getMaxSetNo restricted to one set, giving the highest level number within
        // it.
        String sql = "select max(level_no) from " + LngMngr.lngStr() + "_wcw_level_tab " + "where set_no = " + String.valueOf(setNo);

        Cursor c = db.rawQuery(sql, null);
        if (c.moveToNext())
        {
            int r = c.getInt(0);
            c.close();
            return r;
        }
        c.close();

        return 0;
    }

    /**
     * Returns the decoded text for one set and level, or an empty string when the row is absent,
     * either column is empty, or any step throws.
     */
    public String getLevelStr(int setNo, int levelNo)
    {
        String r = "";

        String keyRoot = "", levelStrEnc = "";
        try
        {
            String sql = "select str0,str1 " + "from " + LngMngr.lngStr() + "_wcw_level_tab " + " where set_no = " + String.valueOf(setNo) + " and level_no = " + String.valueOf(levelNo);

            Cursor c = db.rawQuery(sql, null);
            if (c.moveToNext())
            {
                keyRoot = c.getString(0);
                levelStrEnc = c.getString(1);
            }
            c.close();

            // A missing row leaves both values at their empty defaults, which skips decoding.
            if (keyRoot.length() != 0 && levelStrEnc.length() != 0)
            {
                // WcwHelper works through static fields: the encrypted text and key root go in,
                // createSaveKey must run before decodeSaveStr, and the plain text comes back in
                // saveStr. Key and IV are cleared first so values from an earlier call cannot be
                // picked up.
                WcwHelper.saveStr = "";
                WcwHelper.saveStrEncripted = levelStrEnc;
                WcwHelper.saveKeyRoot = keyRoot;
                WcwHelper.saveKey = "";
                WcwHelper.saveIv = "";
                WcwHelper.createSaveKey();
                WcwHelper.decodeSaveStr();

                r = WcwHelper.saveStr;

                // Every shared field is cleared after the result is read so the decoded level and
                // key do not stay in WcwHelper's statics.
                WcwHelper.saveStr = "";
                WcwHelper.saveStrEncripted = "";
                WcwHelper.saveKeyRoot = "";
                WcwHelper.saveKey = "";
                WcwHelper.saveIv = "";
            }
        }
        catch (Exception error)
        {
            Log.d("EvuException", error.toString());
        }

        return r;
    }
    // end region level
}
