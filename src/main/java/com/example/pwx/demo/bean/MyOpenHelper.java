/*
 * Opens the greenDAO database; a version bump wipes and recreates all four tables rather than
 * migrating rows.
 */
package com.example.pwx.demo.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.pwx.demo.bean.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级时删除并重建所有表，保存的会话记录随之清空。
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Drop first: onCreate creates tables without IF NOT EXISTS and would fail on tables that
        // still exist.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
