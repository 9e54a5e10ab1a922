/*
 * Plain mutable holder mirroring the app table's columns; MyDb.AppDao writes and reads it, storing
 * isSystem as 1 or 0.
 */
package com.weltatro.appmanage.db;

/** One installed app: a row of the app table. */
public class AppBean {

    public String pack;
    public String name;
    public int uid;
    public boolean isSystem;

    public AppBean(String pack, String name, int uid, boolean isSystem) {
        this.pack = pack;
        this.name = name;
        this.uid = uid;
        this.isSystem = isSystem;
    }
}
