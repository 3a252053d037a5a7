/*
 * Redirects every database path asked of the wrapped Context to a hyStation folder under external
 * storage, creating the folder on demand, so a SQLiteOpenHelper built with this context opens its
 * file there while all other calls go to the base context.
 */
package com.welvivik.hy.station.activity.message;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * Context for the message database: it keeps the database files on the sd card, in
 * sdcard/hyStation, so the stored messages outlive a reinstall of the app.
 */
public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "hyStation");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /** Used by SQLiteOpenHelper before Android 8.1; later versions open getDatabasePath(name). */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // The mode argument is ignored; the file is opened by its absolute path, so every Android
        // version reaches the same file.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
