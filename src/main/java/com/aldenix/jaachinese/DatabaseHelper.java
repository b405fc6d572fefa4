/*
 * Reads video and app records from the SQLite file jaa_chinese_android_net.dll in the app's
 * database folder, which is where SplashScreen places the downloaded file. Each load method opens
 * a readable database, runs one query, copies the columns by index into new ContentItem objects,
 * then closes the cursor and the database. onCreate and onUpgrade are empty, so the tables and
 * rows must already be in that file.
 */
package com.aldenix.jaachinese;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {


    public DatabaseHelper(Context context) {
        // The name must match the file that SplashScreen resolves with getDatabasePath. Version 1
        // is used with no cursor factory.
        super(context, "jaa_chinese_android_net.dll", null, 1);
    }

    public ArrayList<ContentItem> loadVideos() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<ContentItem> items = null;
        try {
            // The list is created before the query. Whenever this method returns, the caller gets
            // a non-null list holding the rows read before any exception, possibly none. For
            // example, if the tables are absent, the query throws, the error is logged, and an
            // empty list comes back.
            items = new ArrayList();
            Cursor c = db.rawQuery("SELECT Title,Description,VideoName,VideoIAP FROM VideoDetails ", null);
            if (!c.isLast()) {
                // moveToNext steps on from before the first row, so every row is read, including
                // the first. Column indexes follow the SELECT order.
                while (c.moveToNext()) {
                    ContentItem item = new ContentItem();
                    item.setTitle(c.getString(0));
                    item.setDescription(c.getString(1));
                    item.setVideoName(c.getString(2));
                    item.setVideoIap(c.getString(3));
                    items.add(item);
                }
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e("error", "" + e);
        }
        return items;
    }
    public ArrayList<ContentItem> loadVideosById(int VideoId) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<ContentItem> items = null;
        try {
            items = new ArrayList();
            // For VideoId 3 the clause reads WHERE VideoId ='3'.
            Cursor c = db.rawQuery("SELECT Title,Description,VideoName,VideoIAP FROM VideoDetails WHERE VideoId ='"+VideoId+"'", null);
            if (!c.isLast()) {
                while (c.moveToNext()) {
                    ContentItem item = new ContentItem();
                    item.setTitle(c.getString(0));
                    item.setDescription(c.getString(1));
                    item.setVideoName(c.getString(2));
                    item.setVideoIap(c.getString(3));
                    items.add(item);
                }
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e("error", "" + e);
        }
        return items;
    }

    public ArrayList<ContentItem> loadApps() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<ContentItem> items = null;
        try {
            items = new ArrayList();
            // The index reads below follow this column order: 0 AppName, 1 AppInfo, 2 IAP, 3
            // Dlink, which goes into downloadLink, and 4 SKU.
            Cursor c = db.rawQuery("SELECT AppName,AppInfo,IAP,Dlink,SKU FROM AppDetails", null);
            if (!c.isLast()) {
                while (c.moveToNext()) {
                    ContentItem item = new ContentItem();
                    item.setAppName(c.getString(0));
                    item.setAppInfo(c.getString(1));
                    item.setIap(c.getString(2));
                    item.setDownloadLink(c.getString(3));
                    item.setSku(c.getString(4));
                    items.add(item);
                }
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e("error", "" + e);
        }
        return items;
    }

    /**
     * No tables are created here, so the schema has to come from the downloaded file.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * No migration is done here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
