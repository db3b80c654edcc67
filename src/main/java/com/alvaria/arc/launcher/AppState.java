/*
 * Process-wide static state shared between screens: flags, the current page, a pending widget
 * request and the names of preference keys.
 */
package com.alvaria.arc.launcher;

import android.widget.RelativeLayout;

public class AppState {
    public static RelativeLayout homeLayout;
    
    
    public static boolean isNoteSaved = false;
    public static int pageIndex = 1;
    
    /**
     * WidgetsFragment.onResume appends the widget of pendingWidgetType while this is true, then
     * resets the pair to false and -1.
     */
    public static boolean hasPendingUpdate = false;
    public static int pendingWidgetType = -1;
    
    public static String peopleTilePermissionKey = "IS_PEOPLE_TILE_PERMISSIONS_GRANTED";
    
    public static String updateFavouriteKey = "UPDATE_FAVOURITE_WIDGET";
    
    public static boolean isUninstallRequested = false;
    
    public static String languageKey = "LANGUAGE_CODE";
    
}
