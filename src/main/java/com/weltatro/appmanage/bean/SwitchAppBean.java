/*
 * Plain mutable holder of one app pair, with a display name and a package name on each side.
 */
package com.weltatro.appmanage.bean;

/** An app pair: when "from" comes to the front, "to" is opened (with toStartClass) or closed. */
public final class SwitchAppBean {

    public String fromAppName;
    public String fromAppPack;
    public String toAppName;
    public String toAppPack;
    /**
     * Class started inside the "to" package when the pair opens it; unused when the pair closes
     * the app.
     */
    public String toStartClass;

    public SwitchAppBean(String fromAppName, String fromAppPack, String toAppName, String toAppPack, String toStartClass) {
        this.fromAppName = fromAppName;
        this.fromAppPack = fromAppPack;
        this.toAppName = toAppName;
        this.toAppPack = toAppPack;
        this.toStartClass = toStartClass;
    }
}
