/*
 * Looks up the yi and ji texts for one date in a SQLite database, which is copied from the raw
 * resource yiji into app storage when the file is absent. run opens the file, queries the yiji
 * table with args[0] as the date, takes the first matching row, and closes the cursor and database
 * before answering. The plugin callback gets [yi, ji] on success. It gets the same fixed error
 * text when openDatabase returns null, when args has no date, or when no row matches.
 */
package com.lorvidor.phonegap;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.lorvidor.lifotang.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

class YijiQueryTask implements Runnable {
    private Context context;
    JSONArray args;

    private SQLiteDatabase database;

    /**
     * Size in bytes of each chunk copied, about 400 KB per read.
     */
    private final int bufferSize = 400000;

    public final String dbName = "melon_yiji.db";
    public final String packageName = "com.lorvidor.lifotang";
    /**
     * If Environment.getDataDirectory() returns /data, this is /data/data/com.lorvidor.lifotang.
     */
    public final String dataPath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + packageName;
    final MelonAppPlugin plugin;

    public YijiQueryTask(MelonAppPlugin plugin, JSONArray args) {
        this.plugin = plugin;
        this.context = plugin.cordova.getActivity();
        this.args = args;
    }

    /**
     * open database
     */
    public SQLiteDatabase openDatabase(String dbfile) {
        try {
            if (!(new File(dbfile).exists())) {//判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
                InputStream is = this.context.getResources().openRawResource(R.raw.yiji); //欲导入的数据库
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[bufferSize];
                int count = 0;
                try {
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } finally {
                    fos.close();
                    is.close();
                }
            }

            // The file exists by now, so this opens the imported copy. I/O errors fall through to
            // return null, and a partly copied file is removed so the next call imports again.
            return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        } catch (FileNotFoundException e) {
            // The output file could not be opened, so nothing is deleted and the method returns
            // null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            new File(dbfile).delete();
        }
        return null;
    }

    public void closeDatabase() {
        // Assumes database is non-null; run calls this only after a successful open.
        this.database.close();
    }

    @Override
    public void run() {
        // Each run opens its own connection, and the branches below close it before they answer.
        database = openDatabase(this.dataPath + "/" + this.dbName);
        if (database == null) {
            plugin.callbackContext.error("未查询到相关数据");
            return;
        }

        Cursor cursor = null;
        try {
            // Selects all columns of rows whose date equals args[0]; if index 0 is missing, this
            // throws JSONException.
            cursor = database.query("yiji", null, "date=?", new String[]{args.getString(0)}, null, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
            closeDatabase();
			plugin.callbackContext.error("未查询到相关数据");
            return;
        }

        // Only the first matching row is used, and any further rows are ignored.
        if (cursor.moveToNext()) {
            String yi = cursor.getString(cursor.getColumnIndex("yi"));
            String ji = cursor.getString(cursor.getColumnIndex("ji"));
            JSONArray array = new JSONArray();
            array.put(yi);
            array.put(ji);
            cursor.close();
            closeDatabase();
            plugin.callbackContext.success(array);
        } else {
            cursor.close();
            closeDatabase();
            plugin.callbackContext.error("未查询到相关数据");
        }
    }
}
