/*
 * Helpers that show short on-screen messages through Toaster and answer questions about paths on
 * disk. The many message methods differ only in name: each one shows plain text, short by default,
 * and the overloads with a boolean choose a long showing through the private show method. The path
 * methods each build a fresh File and ask it one thing, so they keep no state and can be called in
 * any order.
 */
package com.weltatro.appmanage.util;

import com.hjq.toast.Toaster;

import java.io.File;

/** Short messages to the user, and checks on files and storage paths. */
public final class StorageUtils {

    public static void showMessage(String text) {
        Toaster.show(text);
    }

    public static void showToast(String text) {
        Toaster.show(text);
    }

    public static void toast(String text) {
        Toaster.show(text);
    }

    /** longTime shows the message for longer. */
    public static void toast(String text, boolean longTime) {
        if (longTime) {
            Toaster.showLong(text);
        } else {
            Toaster.show(text);
        }
    }

    /**
     * Error, failure, info, success, warning and tip variants all show the same short message; the
     * name does not change how it looks.
     */
    public static void toastError(String text) {
        Toaster.show(text);
    }

    public static void toastFailure(String text) {
        Toaster.show(text);
    }

    public static void toastInfo(String text) {
        Toaster.show(text);
    }

    public static void toastSuccess(String text) {
        Toaster.show(text);
    }

    public static void toastWarning(String text) {
        Toaster.show(text);
    }

    public static void showError(String text) {
        Toaster.show(text);
    }

    public static void showErrorMessage(String text) {
        Toaster.show(text);
    }

    /**
     * Goes through show, so true gives a long toast and false gives the same short toast as the
     * one-argument form.
     */
    public static void showErrorMessage(String text, boolean longShow) {
        show(text, longShow);
    }

    public static void showSuccess(String text) {
        Toaster.show(text);
    }

    public static void showSuccessMessage(String text) {
        Toaster.show(text);
    }

    public static void showTip(String text) {
        Toaster.show(text);
    }

    public static void showWarning(String text) {
        Toaster.show(text);
    }

    /** longShow keeps the message up longer. */
    public static void toastError(String text, boolean longShow) {
        show(text, longShow);
    }

    public static void toastSuccess(String text, boolean longShow) {
        show(text, longShow);
    }

    public static void showSuccessMessage(String text, boolean longShow) {
        show(text, longShow);
    }

    /**
     * The single place where the flag picks between a long and a short showing; the two-argument
     * overloads all end here.
     */
    private static void show(String text, boolean longShow) {
        if (longShow) Toaster.showLong(text); else Toaster.show(text);
    }

    public static boolean exists(String path) {
        // True for a file or a folder alike.
        return new File(path).exists();
    }

    public static boolean fileExists(String path) {
        // False for folders, so a folder path that exists still gives false here.
        return new File(path).isFile();
    }

    /** True when the path is a folder whose entries can be listed. */
    public static boolean isAccessible(String path) {
        File dir = new File(path);
        // canRead alone is not enough, because list() can still return null when the entries
        // cannot be read, for example on an I/O error.
        return dir.isDirectory() && dir.canRead() && dir.list() != null;
    }

    public static long getTotalSpace(String path) {
        // Size in bytes of the partition holding path; File returns 0 when the path names no
        // partition, e.g. when it does not exist.
        return new File(path).getTotalSpace();
    }

    public static long getFreeSpace(String path) {
        // Counts all unallocated bytes on that partition, which can be more than this app may
        // actually write; 0 when the path names no partition.
        return new File(path).getFreeSpace();
    }
}
