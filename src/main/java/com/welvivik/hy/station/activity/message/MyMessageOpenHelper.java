/*
 * Opens the SQLite database file "hyStation.db" at schema version 2. On first creation it builds
 * one "message" table: an autoincrement _id, then one varchar(100) column for each name that
 * ClassUtilPlus.getStringFieldName returns for a MyMessageInfo instance. Upgrades and opens only
 * write log lines.
 */
package com.welvivik.hy.station.activity.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.utils.ClassUtilPlus;

import java.util.ArrayList;

public class MyMessageOpenHelper extends SQLiteOpenHelper {
    
    private static final String TAG = "MyMessageOpenHelper";
    
    //创建数据库
    public MyMessageOpenHelper(Context context) {
        // Raising this version makes SQLiteOpenHelper call onUpgrade, which only logs, so an
        // existing table keeps the columns it was created with.
        super(context, "hyStation.db", null, 2);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        
        LogUtils.logd(TAG, LogUtils.getThreadName() + "创建数据库");
        
        // 表的列由 MyMessageInfo 的字符串字段名生成
        ArrayList<String> strings = ClassUtilPlus.getStringFieldName(new MyMessageInfo());
        // serialVersionUID is not a message column, so it is dropped; remove(Object) drops only
        // its first occurrence.
        strings.remove("serialVersionUID");
        
        StringBuilder newField = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            String name = strings.get(i);
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> name:" + name);
            // "$change" is stored as "change", so the column name never starts with "$".
            if (name.equals("$change")) {
                name = "change";
            }
            // The last column also closes the parenthesis opened after _id; fields a and b give
            // "_id integer primary key autoincrement,a varchar(100),b varchar(100))".
            if (i == strings.size() - 1) {
                newField.append(name + " varchar(100))");
            } else {
                newField.append(name + " varchar(100),");
            }
        }
        
        String sql = "create table message(_id integer primary key autoincrement,"
                + newField.toString();
        
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> sql:" + sql);
        
        db.execSQL(sql);
        
    }
    
    //更新数据库表结构时会调用
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
        // No ALTER or DROP runs here, so changing MyMessageInfo's fields does not change an
        // existing table.
        LogUtils.logd(TAG, LogUtils.getThreadName() + "更新数据库");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "oldVersion:" + oldVersion);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "newVersion:" + newVersion);
    }
    
    //数据库打开时被调用
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "打开数据库");
    }
    
}
