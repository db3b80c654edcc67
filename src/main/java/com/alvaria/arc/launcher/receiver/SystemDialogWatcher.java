/*
 * Watches the system broadcast sent when system dialogs close and turns its reason extra into
 * listener calls. setListener must be called first, because it creates the receiver; register and
 * unregister do nothing until then. When a broadcast arrives, the inner receiver reads the reason.
 * If a listener is set, it calls onHomeKey or onRecentApps for the matching value and ignores any
 * other reason.
 */
package com.alvaria.arc.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class SystemDialogWatcher {
    private Context context;
    private IntentFilter filter;

    private ReasonReceiver receiver;
    private SystemDialogListener listener;

    public SystemDialogWatcher(Context context) {
        this.context = context;
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(SystemDialogListener listener) {
        this.listener = listener;

        this.receiver = new ReasonReceiver();
    }

    /**
     * Registration and removal both go through the constructor's context and the current receiver,
     * so they should be paired on the same watcher.
     */
    public void register() {
        if (this.receiver != null)
            this.context.registerReceiver(this.receiver, filter);
    }

    public void unregister() {
        if (this.receiver != null)
            this.context.unregisterReceiver(this.receiver);
    }

    class ReasonReceiver extends BroadcastReceiver {
        final String reasonExtra = "reason";
        final String globalActionsReason = "globalactions";
        final String recentAppsReason = "recentapps";
        final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the filtered action is handled. A broadcast without a reason extra produces
            // neither a log line nor a callback.
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonExtra);
                if(reason != null) {
                    Log.e("hg", "action:" + action + "," + this.reasonExtra + ":" + reason);

                    if(listener != null) {
                        if(reason.equals(homeKeyReason))
                            listener.onHomeKey();
                        else if(reason.equals(recentAppsReason))
                            listener.onRecentApps();
                    }
                }
            }
        }
    }
}
