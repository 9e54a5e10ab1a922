/*
 * Immutable pair of an indexed path and its folder flag, built by MyDb.FileInfoDao from query
 * rows.
 */
package com.weltatro.appmanage.db;

/** One indexed file or folder: a row of the file index. */
public final class FileInfo {

    public final String path;
    public final boolean isDir;

    public FileInfo(String path, boolean isDir) {
        this.path = path;
        this.isDir = isDir;
    }
}
