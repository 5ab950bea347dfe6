/*
 * Opens the database named in DbConst and, on first use, creates one table with an autoincrement
 * id and two varchar(20) columns. When DB_VERSION is raised, the table is dropped and rebuilt
 * empty, so stored rows are lost on upgrade.
 */
package com.pellaren.zhengyin.modes.mycourse.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建学习进度数据库 contacts.db，表 contactinfo(_id, name, phone)
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    public DbOpenHelper(Context context) {
        super(context, DbConst.DB_NAME, null, DbConst.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + DbConst.CONTACT_TABLE + " ("
                + DbConst._ID + " integer primary key autoincrement, "
                + DbConst.COLUMN_NAME + " varchar(20), "
                + DbConst.COLUMN_PHONE + " varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop comes first so that the plain create table in onCreate does not clash with the
        // existing table.
        db.execSQL("drop table if exists " + DbConst.CONTACT_TABLE);
        onCreate(db);
    }
}
