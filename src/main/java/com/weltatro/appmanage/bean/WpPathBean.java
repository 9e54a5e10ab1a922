/*
 * Plain listing entry whose fields start as empty strings, zero size, not a folder and page 1, so
 * a freshly made entry has no null fields.
 */
package com.weltatro.appmanage.bean;

/** A file or folder entry of a storage listing: its path, name, size in bytes and whether it is a folder. */
public final class WpPathBean {
    public String path = "";
    public String name = "";
    public long size_long;
    public boolean is_dir;
    /** Page of a paged listing (storage type 20); 1 is the first. */
    public int page = 1;
}
