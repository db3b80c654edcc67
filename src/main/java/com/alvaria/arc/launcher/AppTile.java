/*
 * LauncherDatabase fills the four string fields from a theme table and writes them back, but does
 * not store the layout. Because the class extends ArrayList, equals and hashCode compare list
 * elements, not these fields, so two tiles for different apps that hold no elements are equal.
 */
package com.alvaria.arc.launcher;

import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Represents a single launcher tile: which app it opens, its position
 * (sno), colour, and the on-screen RelativeLayout containing the tile
 * views.
 */
public class AppTile extends ArrayList<AppTile> {
    private String sno;
    private String tileColor;
    private String appName;
    /**
     * May hold several package names joined by '|', as in the seeded Camera tiles.
     */
    private String packageName;
    private RelativeLayout layout;

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getTileColor() {
        return tileColor;
    }

    public void setTileColor(String tileColor) {
        this.tileColor = tileColor;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    public void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }
}
