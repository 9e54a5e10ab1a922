/*
 * One pick-list entry: a name with its number, or a section header with an icon.
 */
package com.weltatro.appmanage.bean;

/**
 * An entry of a pick list: a name and the number it stands for (a function, channel, stream or
 * device id).
 */
public final class KeyMapSelectBean {

    public String gn_name;
    public int gn_type;
    public int icon;
    public boolean isHeader;

    public KeyMapSelectBean(String gn_name, int gn_type) {
        this.gn_name = gn_name;
        this.gn_type = gn_type;
    }

    /**
     * A header gets gn_type -1 and isHeader true, so code that handles picks can skip it. Its icon
     * is the value passed in.
     */
    public KeyMapSelectBean(int icon, String title) {
        this.icon = icon;
        this.gn_name = title;
        this.gn_type = -1;
        this.isHeader = true;
    }
}
