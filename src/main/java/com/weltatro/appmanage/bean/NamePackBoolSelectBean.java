/*
 * Holds one app row in a multi-pick list, with its selected state kept on the row itself.
 */
package com.weltatro.appmanage.bean;

/** An app row of a multi-pick list: its name, package, whether it is a system app, and whether it is picked. */
public final class NamePackBoolSelectBean {
    public String name;
    public String pack;
    public boolean isSystem;
    public boolean selected;

    public NamePackBoolSelectBean(String name, String pack, boolean isSystem, boolean selected) {
        this.name = name;
        this.pack = pack;
        this.isSystem = isSystem;
        this.selected = selected;
    }
}
