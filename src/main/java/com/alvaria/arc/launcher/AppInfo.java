/*
 * Mutable record of one app's label, package name, name, icon bitmap, a long time value and a
 * selection flag, filled through setters; only the icon, label and package name have getters.
 */
package com.alvaria.arc.launcher;

import android.graphics.Bitmap;

/**
 * Plain data record describing one installed application (label, icon,
 * package name).
 */
public class AppInfo {
    String label;
    String packageName;
    String name;
    Bitmap icon;
    long time;
    /**
     * Boxed Boolean that starts at false, not null, so unboxing it works until something sets it
     * to null.
     */
    Boolean selected = false;

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
