/*
 * Keeps DelayUploadPicInfo records in a separate xUtils database with write-ahead logging, through
 * a lazily created singleton. Each method gets the database from the shared config, does one save,
 * query or delete, and closes it before returning. Errors are caught and logged, never rethrown:
 * writes then fail silently, and queries return null instead of a list or record, so callers must
 * check for null.
 */
package com.welvivik.hy.station.db;

import com.miriza.common.utils.LogUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class DBDelayUploadPic {
    private static final String TAG = "DBDelayUploadPic";

    private static DBDelayUploadPic instance;

    public static synchronized DBDelayUploadPic getInstance() {
        if (instance == null) {
            instance = new DBDelayUploadPic();
        }
        return instance;
    }

    private DBDelayUploadPic() {

    }

    private DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("delayUploadPic.db")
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

    /**
     * Whether this inserts or replaces is decided by the record's id column, the one marked isId
     * in DelayUploadPicInfo.
     */
    public void saveOrUpdate(DelayUploadPicInfo info) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "info:" + info);
        try {
            DbManager db = x.getDb(daoConfig);
            db.saveOrUpdate(info);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
    }

    public List<DelayUploadPicInfo> queryAll() {
        List<DelayUploadPicInfo> infoList = null;
        try {
            DbManager db = x.getDb(daoConfig);
            // Returns every stored record regardless of account; null on error.
            infoList = db.selector(DelayUploadPicInfo.class).findAll();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "infoList:" + infoList);
        return infoList;
    }

    public List<DelayUploadPicInfo> queryInfoByAccountId(String accountId) {
        List<DelayUploadPicInfo> infos = null;
        try {
            DbManager db = x.getDb(daoConfig);
            // Filters on the "accountId" column, which must match the column name declared in
            // DelayUploadPicInfo.
            infos = db.selector(DelayUploadPicInfo.class)
                    .where("accountId", "=", accountId)
                    .findAll();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "infos:" + infos);
        return infos;
    }

    /**
     * All three columns must match; if several rows match, only the first is returned, and null
     * when none match or the query fails.
     */
    public DelayUploadPicInfo queryInfoByCodeAccountId(String woCode, String accountId, String recordId) {
        DelayUploadPicInfo info = null;
        try {
            DbManager db = x.getDb(daoConfig);
            info = db.selector(DelayUploadPicInfo.class)
                    .where("woCode", "=", woCode)
                    .and("accountId", "=", accountId)
                    .and("recordId", "=", recordId)
                    .findFirst();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "info:" + info);
        return info;
    }

    public void deleteInfo(DelayUploadPicInfo info) {
        LogUtils.log(TAG, "deleteInfo:" + info);
        try {
            DbManager db = x.getDb(daoConfig);
            // The row is found by the id of the given record, so it should come from one of the
            // queries here rather than be newly built.
            db.delete(info);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
    }


}
