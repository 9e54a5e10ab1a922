/*
 * Plain mutable holder of a name, a number and a flag, set together by the constructor and read
 * directly by callers.
 */
package com.weltatro.appmanage.bean;

/** A named number with an on/off state, e.g. an Intent flag and whether it is set. */
public final class StrIntBoolBean {
    public String name;
    public int intValue;
    public boolean boolValue;

    public StrIntBoolBean(String name, int intValue, boolean boolValue) {
        this.name = name;
        this.intValue = intValue;
        this.boolValue = boolValue;
    }
}
