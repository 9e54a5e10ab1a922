/*
 * A runnable for background adb jobs chosen by kind. Only kind 3 does anything: it connects the
 * shared adb client and toasts the outcome.
 */
package com.gj.server;

import com.weltatro.appmanage.util.StorageUtils;

import app.adb.AdbManager;

/** Background adb work; kind 3 connects, so the device shows its allow-debugging prompt. */
public final class KeepAliveRunnable implements Runnable {

    public final int kind;

    public KeepAliveRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                try {
                    // connect blocks, so this runnable must run off the main thread. The error
                    // toast shows the exception's message.
                    AdbManager.client.connect();
                    StorageUtils.toastSuccess("adb连接成功", false);
                } catch (Exception e) {
                    StorageUtils.toastError("adb连接失败：" + e.getMessage(), false);
                }
                break;
        }
    }
}
