/*
 * Holds one captured log line with its pid and owning package.
 */
package com.weltatro.appmanage.bean;

/** One log line caught while listening: the pid, the package that owns it ("" if unknown), the line. */
public final class LogcatBean {

    public final String pid;
    public final String packageName;
    public final String text;

    public LogcatBean(String pid, String packageName, String text) {
        this.pid = pid;
        this.packageName = packageName;
        this.text = text;
    }
}
