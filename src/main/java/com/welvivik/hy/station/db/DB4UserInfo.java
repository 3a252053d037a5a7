/*
 * Stores the logged-in UserInfo in its own xUtils database with write-ahead logging, behind a
 * lazily created singleton. save wipes the UserInfo table before inserting, so as long as writes
 * go through it, the table holds at most one row, which query() reads back. Every method catches
 * and logs its own exceptions; lookups then return null instead of throwing, so callers must
 * handle a null user.
 */
package com.welvivik.hy.station.db;

import com.miriza.common.utils.LogUtils;
import com.telbelix.entity.UserInfo;

import org.xutils.DbManager;
import org.xutils.x;

public class DB4UserInfo {
    private String TAG = "DB4UserInfo";

    private static DB4UserInfo instance;

    /**
     * Synchronized so two threads calling at once cannot each build an instance.
     */
    public static synchronized DB4UserInfo getInstance() {
        if (instance == null) {
            instance = new DB4UserInfo();
        }
        return instance;
    }

    private DB4UserInfo() {

    }

    /**
     * One shared config; x.getDb is asked for the database through it on every call.
     */
    private DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("userinfo0914.db")
            .setDbVersion(1)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    db.getDatabase().enableWriteAheadLogging();
                    LogUtils.logd(TAG, LogUtils.getThreadName());
                }
            })
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    LogUtils.logd(TAG, LogUtils.getThreadName());
                }
            });

    public void save(String userName, UserInfo userInfo) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        try {
            DbManager db = x.getDb(daoConfig);
            // Deleting every stored UserInfo first keeps only the newest login; userName is used
            // only in the log lines.
            db.delete(UserInfo.class);
            db.save(userInfo);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "userName:" + userName + ",userInfo:" + userInfo);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
    }

    public UserInfo query() {
        UserInfo userInfo = null;
        try {
            DbManager db = x.getDb(daoConfig);
            userInfo = db.selector(UserInfo.class)
                    .findFirst();
            // The row count is taken only for the log line and does not affect the result.
            long count = db.selector(UserInfo.class).count();

            LogUtils.logd(TAG, LogUtils.getThreadName() + count + ",userInfo:" + userInfo);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + ",userInfo:" + userInfo);
        // Returns null when the table is empty or the read failed.
        return userInfo;
    }

    public UserInfo query(String userName) {
        UserInfo userInfo = null;
        try {
            DbManager db = x.getDb(daoConfig);
            // Matches the "userName" column exactly; null if no row matches or on error.
            userInfo = db.selector(UserInfo.class).where("userName", "=", userName)
                    .findFirst();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userName:" + userName + ",userInfo:" + userInfo);
        return userInfo;
    }
}
