/*
 * Opens the app's account_db SQLite database through ORMLite, as a process-wide singleton created
 * by getInstance. On first open it creates tables for the four account and config bean classes; on
 * any version change it drops all four and recreates them. Dao objects are cached per helper by
 * simple class name. The first readable-database access in the process points SQLite's temp store
 * at a directory under the app's databases folder.
 */
package com.welbetec.dallerio.base.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.bean.DalleRioAccount;
import com.welbetec.dallerio.base.android.bean.DalleRioGaeaAccount;
import com.welbetec.dallerio.base.android.bean.DalleRioGaeaAccountTwice;
import com.welbetec.dallerio.base.android.bean.DalleRioUnionConfig;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DalleRioDBHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "DalleRioDBHelper";
    public static final String DATABASE_NAME = "account_db";
    /**
     * Raising this value triggers onUpgrade, which discards the rows of all four tables.
     */
    private static final int DATABASE_VERSION = 3;
    public static DalleRioDBHelper dbHelper;

    private static boolean mainTmpDirSet = false;
    private Map<String, Dao> daos = new HashMap<>();

    private DalleRioDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads cannot each build a helper; the first caller's Context is
     * the one the helper is built with, and later contexts are ignored.
     */
    public static synchronized DalleRioDBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DalleRioDBHelper(context);
        }
        return dbHelper;
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        // Keyed by simple class name: the first Dao built for a name is returned for every later
        // class with that same name.
        String className = clazz.getSimpleName();
        Dao dao = null;
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (!mainTmpDirSet) {
            File mainTmpFile = new File("/data/data/" + DalleRio.CONTEXT.getPackageName() + "/databases/main");
            GaeaLog.i("xiaolin", mainTmpFile.mkdir() + "");
            //设置新的main临时目录
            String create_temp_store_directory_sql = "PRAGMA temp_store_directory = '/data/data/" + DalleRio.CONTEXT.getPackageName() + "/databases/main'";
            super.getReadableDatabase().execSQL(create_temp_store_directory_sql);
            GaeaLog.i("xiaolin", "create_temp_store_directory_sql=" + create_temp_store_directory_sql);
            mainTmpDirSet = true;
            return super.getReadableDatabase();
        } else {
            return super.getReadableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, DalleRioAccount.class);
            TableUtils.createTable(connectionSource, DalleRioGaeaAccount.class);
            TableUtils.createTable(connectionSource, DalleRioGaeaAccountTwice.class);
            TableUtils.createTable(connectionSource, DalleRioUnionConfig.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true argument makes ORMLite ignore drop errors, such as a missing table;
            // recreation goes through onCreate so both paths share one table list.
            TableUtils.dropTable(connectionSource, DalleRioAccount.class, true);
            TableUtils.dropTable(connectionSource, DalleRioGaeaAccount.class, true);
            TableUtils.dropTable(connectionSource, DalleRioGaeaAccountTwice.class, true);
            TableUtils.dropTable(connectionSource, DalleRioUnionConfig.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
