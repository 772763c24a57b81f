/*
 * Reads and writes SysMsg rows in the SQLite table "message" through a DatabaseHelper. The
 * helper's writable database is opened in the constructor and kept until close. Writes map SysMsg
 * fields to columns via buildValues. Reads filter on the current user id from HaidiaoyouqueApp,
 * always also including rows whose userid is 0, and order results newest first by createtime.
 */
package com.taldetor.haidiaoyouque.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.bean.SysMsg;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    public MessageDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        // Opens the database here, so the constructor does disk work and throws if the database
        // cannot be opened.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the handle and then the helper; the instance cannot be used afterwards.
     */
    public void close() {
        database.close();
        dbHelper.close();
    }

    public long insertMessage(SysMsg message) {
        ContentValues cv = buildValues(message);
        // No id is put into cv; insert returns the new row id, or -1 on error.
        long id = database.insert("message", "data", cv);
        LogUtils.logInfo("MessageHelper", "insert data" + id);
        return id;
    }

    public int updateMessage(SysMsg message) {
        ContentValues cv = buildValues(message);
        // Rows are matched by createtime rather than id, so every row sharing that createtime is
        // overwritten with this message's values.
        int count = database.update("message", cv, "createtime=?", new String[]{message.getCreatetime() + ""});
        LogUtils.logInfo("MessageHelper", "update data" + count);
        return count;
    }

    public int deleteAllMessages() {
        int count = database.delete("message", null, null);
        LogUtils.logInfo("MessageHelper", "delete all data" + count);
        return count;
    }

    public int countUnread() {
        Cursor cursor;
        if (TextUtils.isEmpty(HaidiaoyouqueApp.getInstance().getUserid())) {
            // With no user id, only status-0 rows with userid 0 are counted; for user "42" it
            // counts status-0 rows whose userid is "42" or "0".
            cursor = database.query("message", null, "status=? and (userid=?)", new String[]{"0", "0"}, null, null, "createtime desc");
        } else {
            cursor = database.query("message", null, "status=? and (userid=? or userid=?)", new String[]{"0", HaidiaoyouqueApp.getInstance().getUserid(), "0"}, null, null, "createtime desc");
        }
        int num = 0;
        if (cursor.moveToFirst()) {
            num = cursor.getCount();
        }
        cursor.close();
        return num;
    }

    public int getPageCount(int pageSize) {
        String sql = "select count(*) from message where userid=? or userid=0";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(HaidiaoyouqueApp.getInstance().getUserid())});
        cursor.moveToLast();
        long recSize = cursor.getLong(0);
        cursor.close();
        // Ceiling division: 25 rows with pageSize 10 gives (25 + 9) / 10 = 3 pages; a pageSize of
        // 0 throws ArithmeticException.
        return (int) ((recSize + pageSize - 1) / pageSize);
    }

    public List<SysMsg> getPage(int page, int pageSize) {
        List<SysMsg> messageList = new ArrayList<SysMsg>();
        // Pages are 1-based: page 3 with pageSize 10 skips 20 rows, and limit 20,10 returns rows
        // 21 to 30.
        int firstResult = (page - 1) * pageSize;
        String sql = "select * from message where userid=? or userid=0 order by createtime desc limit ?,?";

        Cursor cursor = database.rawQuery(sql,
                new String[]{String.valueOf(HaidiaoyouqueApp.getInstance().getUserid()), String.valueOf(firstResult), String.valueOf(pageSize)});
        cursor.moveToFirst();
        // Columns are read by position from select *, so the table's column order must match
        // indexes 0 to 9; the loop also stops at the first row whose userid is null.
        while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
            SysMsg message = new SysMsg();
            message.setId(cursor.getLong(0));
            message.setUserid(cursor.getString(1));
            message.setCreatetime(cursor.getLong(2));
            message.setStatus(cursor.getInt(3));
            message.setType(cursor.getInt(4));
            message.setAndroidurl(cursor.getString(5));
            message.setTitle(cursor.getString(6));
            message.setTxt(cursor.getString(7));
            message.setImage(cursor.getString(8));
            message.setIcontype(cursor.getInt(9));
            messageList.add(message);
            cursor.moveToNext();
        }
        cursor.close();
        return messageList;
    }

    private ContentValues buildValues(SysMsg message) {
        ContentValues cv = new ContentValues();

        cv.put("userid", message.getUserid());
        cv.put("createtime", message.getCreatetime());
        cv.put("status", message.getStatus());
        cv.put("type", message.getType());
        cv.put("androidurl", message.getAndroidurl());
        cv.put("title", message.getTitle());
        cv.put("txt", message.getTxt());
        cv.put("image", message.getImage());
        cv.put("icontype", message.getIcontype());
        return cv;
    }
}
