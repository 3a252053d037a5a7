/*
 * Single OrmLite helper for "repair_item.db", which holds the RepairItemInfo and ServiceItemInfo
 * tables. getInstance builds the helper once from the application context and opens it for writing
 * at once, so table creation or migration runs on first access rather than later. onCreate builds
 * tables for a fresh install, and onUpgrade adds columns step by step for older installs. The
 * overridden getDao returns null instead of throwing.
 */
package com.welvivik.hy.station.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.miriza.common.utils.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class OrmLiteDBHelper extends OrmLiteSqliteOpenHelper {

    private final String TAG = OrmLiteDBHelper.class.getName();
    private static final String DATA_BASE_NAME = "repair_item.db";
    /**
     * Raising this requires a new oldVersion step in onUpgrade.
     */
    private static final int DATA_BASE_VERSION = 4;
    private static OrmLiteDBHelper sInstance;

    private OrmLiteDBHelper(Context context) {
        super(context, DATA_BASE_NAME, null, DATA_BASE_VERSION);
    }

    public static OrmLiteDBHelper getInstance() {
        if (sInstance == null) {
            synchronized (OrmLiteDBHelper.class) {
                if (sInstance == null) {
                    // getWritableDatabase makes SQLiteOpenHelper run onCreate or onUpgrade now,
                    // under the lock.
                    sInstance = new OrmLiteDBHelper(Utils.getApp());
                    sInstance.getWritableDatabase();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        LogUtils.logd(TAG, "OrmLiteDBHelper onCreate() is invoked...");
        try {
            // 建立两张表
            TableUtils.createTable(connectionSource, RepairItemInfo.class);
            TableUtils.createTable(connectionSource, ServiceItemInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.loge(TAG, "onCreate() SQLException:", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtils.logd(TAG, "OrmLiteDBHelper onUpgrade() oldVersion:" + oldVersion + ",newVersion:" + newVersion);
        // The steps are cumulative: an install at version 1 runs all three blocks in order, and
        // one at version 3 runs only the last. Each block has its own try, so a failure is logged
        // and the later blocks still run, though the remaining statements of that block are
        // skipped.
        if (oldVersion < 2) {
            try {
                // Existing rows get 'no_data' in the new column rather than NULL.
                getDao(ServiceItemInfo.class).executeRaw("ALTER TABLE `t_service_item` ADD COLUMN activeLevel TEXT DEFAULT 'no_data';");
                getDao(ServiceItemInfo.class).executeRaw("ALTER TABLE `t_service_item` ADD COLUMN activeFileName TEXT DEFAULT 'no_data';");
                getDao(ServiceItemInfo.class).executeRaw("ALTER TABLE `t_service_item` ADD COLUMN activeFilePath TEXT DEFAULT 'no_data';");
            } catch (SQLException e) {
                e.printStackTrace();
                LogUtils.loge(TAG, "onUpgrade() SQLException:", e);
            }
        }
        if (oldVersion < 3) {
            try {
                getDao(RepairItemInfo.class).executeRaw("ALTER TABLE `t_repair_item` ADD COLUMN keyCheckAddVideoList TEXT DEFAULT 'no_data';");
                getDao(ServiceItemInfo.class).executeRaw("ALTER TABLE `t_service_item` ADD COLUMN keyCheckAddVideoList TEXT DEFAULT 'no_data';");
            } catch (SQLException e) {
                e.printStackTrace();
                LogUtils.loge(TAG, "onUpgrade() SQLException:", e);
            }
        }
        if (oldVersion < 4) {
            try {
                getDao(RepairItemInfo.class).executeRaw("ALTER TABLE `t_repair_item` ADD COLUMN matterInfoListJsonStr TEXT DEFAULT 'no_data';");
            } catch (SQLException e) {
                e.printStackTrace();
                LogUtils.loge(TAG, "onUpgrade() SQLException:", e);
            }
        }
    }

    @Override
    public Dao getDao(Class cls) {
        Dao d = null;
        try {
            // Any SQLException is logged and swallowed, so callers receive null instead.
            d = super.getDao(cls);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.loge(TAG, "getDao() SQLException:", e);
        }
        return d;
    }

}
