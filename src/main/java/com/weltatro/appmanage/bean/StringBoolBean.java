/*
 * Plain mutable holder of a name and an on/off flag, filled by the constructor.
 */
package com.weltatro.appmanage.bean;

/** A named entry with an on/off state, such as a boot task. */
public final class StringBoolBean {

    public String name;
    public boolean isOpen;

    public StringBoolBean(String name, boolean isOpen) {
        this.name = name;
        this.isOpen = isOpen;
    }
}
