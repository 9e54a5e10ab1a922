/*
 * Plain mutable holder pairing a shortcut's note with its shell command; neither field is checked.
 */
package com.weltatro.appmanage.bean;

/** A shortcut command: a note and the shell command it stands for. */
public final class ShortcutCmdBean {
    public String name;
    public String cmd;

    public ShortcutCmdBean(String name, String cmd) {
        this.name = name;
        this.cmd = cmd;
    }
}
