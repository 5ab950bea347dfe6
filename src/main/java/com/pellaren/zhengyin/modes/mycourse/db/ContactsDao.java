/*
 * Stores name/phone string pairs in one SQLite table, opened for writing once in the constructor
 * and held in mDb for every later call. The phone column holds whatever string the caller passes,
 * so setProgress and getProgress use it as a per-name progress value. setProgress calls
 * queryNameExist first and then calls either updateContact or insertContact, so callers don't need
 * to know whether a row already exists.
 */
package com.pellaren.zhengyin.modes.mycourse.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * 联系人数据库的操作类
 */
public class ContactsDao {

    /**
     * Opened in the constructor and never reassigned; every method reads or writes through it.
     */
    private SQLiteDatabase mDb;

    //创建或打开一个已经存在
    public ContactsDao(Context context) {
        DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
        // SQLiteOpenHelper creates the file or runs its upgrade step on the first
        // getWritableDatabase call.
        mDb = dbOpenHelper.getWritableDatabase();
    }

    //往表中添加一个联系人，如果添加成功返回true，否则为flase
    public boolean insertContact(String userName, String iconUrl) {
        ContentValues values = new ContentValues();
        values.put(DbConst.COLUMN_NAME, userName);
        values.put(DbConst.COLUMN_PHONE, iconUrl);
        // insert returns the new row ID, or -1 on error, so true means a row was written.
        return mDb.insert(DbConst.CONTACT_TABLE, null, values) != -1;
    }

    //根据联系人姓名删除表中的联系人信息
    public boolean deleteContact(String userName) {
        // delete returns the number of rows removed, so false means no row had that name; if
        // several rows share the name, all of them go.
        int result = mDb.delete(DbConst.CONTACT_TABLE, "name=?", new String[]{userName});
        return result > 0;
    }

    //根据联系人姓名更新phone字段
    public boolean updateContact(String userName, String iconUrl) {
        ContentValues values = new ContentValues();
        values.put(DbConst.COLUMN_PHONE, iconUrl);
        // Every row whose name matches gets the new phone value; true if at least one row changed.
        int result = mDb.update(DbConst.CONTACT_TABLE, values, "name=?", new String[]{userName});
        return result > 0;
    }

    //查询数据库中的联系人信息
    public void queryContact() {
        Cursor cursor = mDb.query(DbConst.CONTACT_TABLE, new String[]{DbConst.COLUMN_NAME,
                DbConst.COLUMN_PHONE}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String phone = cursor.getString(cursor.getColumnIndex(DbConst.COLUMN_PHONE));
            String name = cursor.getString(cursor.getColumnIndex(DbConst.COLUMN_NAME));
        }
        cursor.close();
    }

    //判断数据库中是否存在某个联系人
    public boolean queryNameExist(String userName) {
        String contactName = null;
        // Table and column names are written out literally here, so they must be kept equal to
        // CONTACT_TABLE and COLUMN_NAME by hand.
        String sql = "select name from contactinfo where name=?;";
        Cursor cursor = mDb.rawQuery(sql, new String[]{userName});
        while (cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndex(DbConst.COLUMN_NAME);
            contactName = cursor.getString(columnIndex);
        }
        cursor.close();
        // The loop keeps the last row read, and a stored empty name counts as absent because
        // TextUtils.isEmpty is true for it.
        return !TextUtils.isEmpty(contactName);
    }

    /**
     * 设置学习进度为headString，存在则更新，否则插入
     * @param userName 用户id
     */
    public boolean setProgress(String userName, String headString) {
        boolean rusult = true;
        // Choosing update or insert by existence keeps one row per name when all writes go through
        // this method.
        boolean exist = queryNameExist(userName);
        if (exist) {
            boolean result = updateContact(userName, headString);
            if (!result) {
                rusult = false;
            }
        } else {
            boolean result = insertContact(userName, headString);
            if (!result) {
                rusult = false;
            }
        }
        return rusult;
    }

    public String getProgress(String userName) {
        String iconString = null;
        String sql = "select phone from contactinfo where name=?;";
        // With no match the loop never runs and null is returned; with several matching rows the
        // last one read wins.
        Cursor cursor = mDb.rawQuery(sql, new String[]{userName});
        while (cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndex(DbConst.COLUMN_PHONE);
            iconString = cursor.getString(columnIndex);
        }
        cursor.close();
        return iconString;
    }

    //删除表中全部的数据
    public void clearUsers() {
        // A null where clause deletes every row in the table.
        mDb.delete(DbConst.CONTACT_TABLE, null, null);
    }
}
