/*
 * SQLite store for two tables, reached through the singleton that get() creates on first use. The
 * app table maps a package to its name, uid and system flag. file_info records each indexed path
 * with its parent folder, so one equality query lists a folder's direct children. Writes replace
 * on a primary-key conflict, so adding a package or path again overwrites its row. The _thread
 * methods hand their work to StorageManager's executor and return at once.
 */
package com.weltatro.appmanage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltatro.appmanage.base.AppStart;
import com.weltatro.appmanage.util.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The app's own records: the app table (installed apps) and the file index. */
public final class MyDb extends SQLiteOpenHelper {

    /**
     * Filled on first call to get(); it is public and assignable, so code that writes it directly
     * bypasses that creation.
     */
    public static MyDb db;

    public final AppDao appDao = new AppDao();
    public final FileInfoDao fileInfoDao = new FileInfoDao();

    public MyDb() {
        // Schema version 1; onUpgrade does nothing, so raising the version would keep the old
        // tables unchanged.
        super(AppStart.instance, "MyDb.db", null, 1);
    }

    /**
     * synchronized so that two threads calling at once cannot each build their own helper.
     */
    public static synchronized MyDb get() {
        if (db == null) {
            db = new MyDb();
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase sql) {
        sql.execSQL("CREATE TABLE app (pack TEXT PRIMARY KEY, name TEXT, uid INTEGER, isSystem INTEGER)");
        sql.execSQL("CREATE TABLE file_info (path TEXT PRIMARY KEY, parent TEXT, isDir INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sql, int oldVersion, int newVersion) {
    }

    public AppDao getAppDao() {
        return appDao;
    }

    public FileInfoDao getFileInfoDao() {
        return fileInfoDao;
    }

    /** Indexes one file or folder under its parent folder. */
    public void addFile(String path) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put("path", path);
        // getParent returns null for a path with no separator; such a row stores NULL and never
        // matches getDirFiles' "parent = ?" query.
        values.put("parent", file.getParent());
        // isDirectory reads the disk now, so a path that does not exist yet is stored as a file.
        values.put("isDir", file.isDirectory() ? 1 : 0);
        getWritableDatabase().insertWithOnConflict("file_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addFile_thread(String path) {
        // Returns before the row is written, so a getDirFiles made straight afterwards may not see
        // it yet.
        StorageManager.state.executor.submit(() -> addFile(path));
    }

    /** Drops a folder and everything indexed under it. */
    public void deleteDir_thread(String dir) {
        // The LIKE pattern dir + "/%" removes descendants at any depth: for dir /a it matches /a/b
        // and /a/b/c but not /ab.
        StorageManager.state.executor.submit(() -> getWritableDatabase().delete("file_info",
                "path = ? OR path LIKE ?", new String[]{dir, dir + "/%"}));
    }

    public final class AppDao {

        /**
         * Replaces any stored row with the same package, since pack is the primary key.
         */
        public void put(AppBean app) {
            ContentValues values = new ContentValues();
            values.put("pack", app.pack);
            values.put("name", app.name);
            values.put("uid", app.uid);
            values.put("isSystem", app.isSystem ? 1 : 0);
            getWritableDatabase().insertWithOnConflict("app", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        public AppBean get_appBean(String pack) {
            // pack is the primary key, so at most one row comes back; null means the package is
            // not stored.
            List<AppBean> apps = query("pack = ?", pack);
            return apps.isEmpty() ? null : apps.get(0);
        }

        /** Apps sharing a uid; when none is stored yet, the installed ones are read in first. */
        public List<AppBean> get_appBean(int uid) {
            List<AppBean> apps = query("uid = ?", String.valueOf(uid));
            // The package manager is asked only when nothing is stored for this uid; several
            // packages can share one uid.
            String[] packs = apps.isEmpty() ? AppStart.instance.getPackageManager().getPackagesForUid(uid) : null;
            // Null covers both an unknown uid and rows already found; either way the first query's
            // result is returned unchanged.
            if (packs == null) return apps;
            // The result of AppCatalog.getApp is ignored; the returned list comes from querying
            // the table again afterwards.
            for (String pack : packs) common.AppCatalog.getApp(pack);
            return query("uid = ?", String.valueOf(uid));
        }

        public AppBean get_appBean_name(String name) {
            // Names are not unique, so the first matching row in the cursor's order is returned.
            List<AppBean> apps = query("name = ?", name);
            return apps.isEmpty() ? null : apps.get(0);
        }

        private List<AppBean> query(String where, String arg) {
            List<AppBean> apps = new ArrayList<>();
            try (Cursor c = getReadableDatabase().query("app", null, where, new String[]{arg}, null, null, null)) {
                while (c.moveToNext()) {
                    // Columns are read by position because the query asks for all columns, so this
                    // depends on the CREATE TABLE order pack, name, uid, isSystem.
                    apps.add(new AppBean(c.getString(0), c.getString(1), c.getInt(2), c.getInt(3) == 1));
                }
            }
            return apps;
        }
    }

    public final class FileInfoDao {

        /** The indexed entries directly inside dir. */
        public List<FileInfo> getDirFiles(String dir) {
            List<FileInfo> files = new ArrayList<>();
            try (Cursor c = getReadableDatabase().query("file_info", new String[]{"path", "isDir"},
                    "parent = ?", new String[]{dir}, null, null, null)) {
                while (c.moveToNext()) {
                    files.add(new FileInfo(c.getString(0), c.getInt(1) == 1));
                }
            }
            return files;
        }

        /** Every indexed file and folder, by path. */
        public List<FileInfo> getAll() {
            List<FileInfo> files = new ArrayList<>();
            try (Cursor c = getReadableDatabase().query("file_info", new String[]{"path", "isDir"},
                    null, null, null, null, "path")) {
                while (c.moveToNext()) {
                    files.add(new FileInfo(c.getString(0), c.getInt(1) == 1));
                }
            }
            return files;
        }

        public void delete(String path) {
            // Removes only this exact path; a folder's indexed children stay, unlike with
            // deleteDir_thread.
            getWritableDatabase().delete("file_info", "path = ?", new String[]{path});
        }
    }
}
