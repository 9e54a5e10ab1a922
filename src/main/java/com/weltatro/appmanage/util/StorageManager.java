/*
 * A static holder: state stays null until it is assigned, and readers use it directly.
 */
package com.weltatro.appmanage.util;

/** Holds the app-wide StorageState, made when the app starts. */
public final class StorageManager {

    public static StorageState state;
}
