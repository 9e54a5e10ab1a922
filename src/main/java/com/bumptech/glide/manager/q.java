package com.bumptech.glide.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltatro.appmanage.ui.ActivityAutomation;

/** Receiver of the app's own broadcasts. */
public final class q extends BroadcastReceiver {

    public final int kind;
    public final Object host;

    public q(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 5 -> ((ActivityAutomation) host).handler.obtainMessage(0, intent.getStringExtra("msg")).sendToTarget();
        }
    }
}
