/*
 * Holds the database file name, schema version, table name and the two column names shared by
 * DbOpenHelper and ContactsDao.
 */
package com.pellaren.zhengyin.modes.mycourse.db;

import android.provider.BaseColumns;

/**
 * 数据库的常量
 */
public class DbConst implements BaseColumns {

    public static final String CONTACT_TABLE = "contactinfo";

    public static final String DB_NAME = "contacts.db";

    public static final int DB_VERSION = 1;

    public static final String COLUMN_NAME = "name";

    public static final String COLUMN_PHONE = "phone";

}
