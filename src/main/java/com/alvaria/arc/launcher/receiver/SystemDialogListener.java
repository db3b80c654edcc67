/*
 * Callbacks that SystemDialogWatcher invokes for the home-key and recent-apps close reasons.
 */
package com.alvaria.arc.launcher.receiver;

public interface SystemDialogListener {
    void onHomeKey();
    void onRecentApps();
}
