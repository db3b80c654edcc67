/*
 * Builds the widget page as a scrolling column: a date header, one view per widget row read from
 * LauncherDatabase, and below them an edit button that opens AllWidgetList, with a banner ad
 * pinned to the bottom. Each widget view carries its type code under the TAG_WIDGET_ID tag, which
 * is how later code finds it. When the pager selects page 1, a listener rebuilds the first
 * favourite widget if a preference flag is set and rebuilds the first recent apps widget from
 * fresh data; onResume appends a widget requested through AppState. Views and the text colour sit
 * in static fields that each onCreateView replaces, and updateTextColors recolours them from
 * BG_COLOR.
 */
package com.alvaria.arc.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.alvaria.arc.launcher.widgets.AllWidgetList;
import com.alvaria.arc.launcher.widgets.AnalogClockWidget;
import com.alvaria.arc.launcher.widgets.CalendarWidget;
import com.alvaria.arc.launcher.widgets.ContactItem;
import com.alvaria.arc.launcher.widgets.DigitalClockWidget;
import com.alvaria.arc.launcher.widgets.FavouriteWidget;
import com.alvaria.arc.launcher.widgets.NotesWidget;
import com.alvaria.arc.launcher.widgets.RecentAppsWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WidgetsFragment extends Fragment {
    
    /**
     * Page number from the "val" argument set by newInstance, or 0 when there are no arguments.
     */
    int index;
    /**
     * Holds onCreate's saved state bundle, which is null on first creation.
     */
    Bundle arguments;
    /**
     * A quarter of the screen width, set in onCreateView.
     */
    static int cellSize;
    /**
     * Set to an empty list in onCreateView, then replaced by the database's saved notes.
     */
    public static ArrayList<ContactItem> savedNotes;
    public static ArrayList<AppInfo> favouriteContacts;
    /**
     * Equal to cellSize; the height unit for every widget, the edit row and the header rows.
     */
    static int cellHeight;
    public static LinearLayout widgetContainer;
    /**
     * The favourite widget most recently rebuilt by the page listener.
     */
    static LinearLayout updatedWidget;
    /**
     * Either "#000000" or "#FFFFFF"; every widget builder receives it.
     */
    public static String textColor;
    /**
     * Type codes are stored in widget rows and in the TAG_WIDGET_ID tag. Code 1 (typeFavourite) is
     * the code given to the FavouriteWidget view.
     */
    static int typeFavourite = 1;
    /**
     * Codes 2 to 6 match the type stored in widget rows; the page listener compares code 2 in its
     * text form "2".
     */
    int typeRecentApps = 2;
    int typeDigitalClock = 3;
    int typeAnalogClock = 4;
    int typeNotes = 5;
    int typeCalendar = 6;
    /**
     * Widget rows in the order the database returns them; onCreateView adds one view per row in
     * that order.
     */
    public static List<WidgetItem> widgetTypes;
    /**
     * Recent app tiles, reloaded from the database on each selection of page 1 and used by later
     * addRecentAppsWidget calls.
     */
    List<AppTile> recentApps;
    /**
     * Static so the static updateTextColors can reach them; they point at the views built by the
     * latest onCreateView.
     */
    public static TextView editText;
    public static TextView addWidgetText;
    public static LinearLayout editContainer;
    static TextView dayText;
    static TextView dateText;
    /**
     * Kept so onDestroyView can remove exactly the listener this view added.
     */
    ViewPager.OnPageChangeListener pageListener;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        arguments = savedInstanceState;
        index = (getArguments() != null) ? getArguments().getInt("val") : 0;
        
    }
    
    /**
     * Stores val under "val" so onCreate can read it back into index.
     */
    static WidgetsFragment newInstance(int val) {
        WidgetsFragment fragmentFirst = new WidgetsFragment();
        Bundle args = new Bundle();
        args.putInt("val", val);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
        // Example: screenWidth 1080 gives cellSize and cellHeight 270, and cellWidth 180.
        cellSize = MainActivity.screenWidth / 4;
        cellHeight = cellSize;
        final int cellWidth = MainActivity.screenWidth / 6;
        // Gives savedNotes a non-null value until loadWidgetData replaces it.
        savedNotes = new ArrayList<>();
        
        
        //Set Text Color
        String colorCode = MainActivity.prefs.getString("BG_COLOR", "#FF000000");
        // textColor is decided once here, from the BG_COLOR preference.
        textColor = pickTextColor(colorCode);
        
        //Layout container
        RelativeLayout relativeLayout = new RelativeLayout(MainActivity.appContext);
        // As tall as the screen; the ad row is pinned to its bottom and the scroll view starts at
        // its top.
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.screenHeight));
        
        //Ads container
        AdView mAdView;
        // The banner request starts right away with a default AdRequest, before the view is
        // attached.
        mAdView = new AdView(getActivity());
        mAdView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        RelativeLayout adContainer = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams relLaySet = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the ad row to the bottom of the page, inside the gap the scroll view leaves free.
        relLaySet.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adContainer.setLayoutParams(relLaySet);
        relativeLayout.addView(adContainer);
        
        adContainer.addView(mAdView);
        
        //Scroll
        ScrollView scrollView = new ScrollView(MainActivity.appContext);
        // Leaves one and a half cellWidth free at the bottom for the ad: screenHeight 1920 with
        // cellWidth 180 gives 1920 - 270 = 1650.
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.screenHeight - cellWidth * 3 / 2));
        relativeLayout.addView(scrollView);
        
        //Main container
        LinearLayout mainContainer = new LinearLayout(MainActivity.appContext);
        // Fixed at screen height; the widget column and the edit row below it share this space.
        mainContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.screenHeight));
        mainContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mainContainer);
        
        // Public and static; onResume and the page listener add to it or replace its children.
        widgetContainer = new LinearLayout(MainActivity.appContext);
        LinearLayout.LayoutParams fllp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        widgetContainer.setLayoutParams(fllp3);
        widgetContainer.setOrientation(LinearLayout.VERTICAL);
        mainContainer.addView(widgetContainer);
        
        //Add date header
        LinearLayout headerContainer = createDateHeader();
        // The header is child 0 and has no widget tag, so widget views start at index 1.
        widgetContainer.addView(headerContainer);
        
        
        //Edit Text container
        LinearLayout editTextContainer = new LinearLayout(MainActivity.appContext);
        editTextContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
        editTextContainer.setOrientation(LinearLayout.VERTICAL);
        // Added to mainContainer after widgetContainer, so the edit row stays below every widget,
        // including ones appended later.
        mainContainer.addView(editTextContainer);
        
        
        //Load Widget Data
        loadWidgetData(MainActivity.appContext);
        
        //Add Widgets
        if (widgetTypes != null && widgetTypes.size() > 0) {
            // Types with no matching code are skipped; repeated types each add their own view.
            for (int i = 0; i < widgetTypes.size(); i++) {
                if (widgetTypes.get(i).getType() == typeFavourite) {
                    addFavouriteWidget();
                } else if (widgetTypes.get(i).getType() == typeRecentApps) {
                    addRecentAppsWidget();
                } else if (widgetTypes.get(i).getType() == typeDigitalClock) {
                    addDigitalClockWidget();
                } else if (widgetTypes.get(i).getType() == typeAnalogClock) {
                    addAnalogClockWidget();
                } else if (widgetTypes.get(i).getType() == typeNotes) {
                    addNotesWidget();
                } else if (widgetTypes.get(i).getType() == typeCalendar) {
                    addCalendarWidget();
                }
            }
        }
        
        
        //LinearLayout
        LinearLayout addWidgetContainer = new LinearLayout(MainActivity.appContext);
        // One cell tall with 10px margins, centring the edit button above the hint text.
        LinearLayout.LayoutParams laySlet = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
        laySlet.setMargins(10, 10, 10, 10);
        addWidgetContainer.setLayoutParams(laySlet);
        addWidgetContainer.setOrientation(LinearLayout.VERTICAL);
        addWidgetContainer.setGravity(Gravity.CENTER);
        editTextContainer.addView(addWidgetContainer);
        
        //Edit Add Container
        editContainer = new LinearLayout(MainActivity.appContext);
        // A half-cell square, 135px for cellHeight 270; updateTextColors sets its background
        // again.
        LinearLayout.LayoutParams editContainerLayout = new LinearLayout.LayoutParams(cellHeight / 2, cellHeight / 2);
        editContainer.setLayoutParams(editContainerLayout);
        editContainer.setOrientation(LinearLayout.VERTICAL);
        editContainer.setGravity(Gravity.CENTER);
        editContainer.setPadding(5, 5, 5, 5);
        editContainer.setBackgroundResource(R.drawable.round_corner_black);
        addWidgetContainer.addView(editContainer);
        
        editText = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, cellHeight / 2);
        editText.setLayoutParams(layoutParams);
        editText.setText(MainActivity.appContext.getResources().getString(R.string.edit));
        editText.setTextColor(Color.WHITE);
        editText.setGravity(Gravity.CENTER);
        editText.setTextSize(16);
        editContainer.addView(editText);
        // Opens AllWidgetList; coming back resumes this fragment, so onResume can append a pending
        // widget.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.appContext, AllWidgetList.class);
                startActivity(intent);
            }
        });
        
        // Hint line under the edit button, its text aligned to the top of its half-cell height.
        addWidgetText = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, cellHeight / 2);
        addWidgetText.setLayoutParams(layoutParams1);
        addWidgetText.setText(MainActivity.appContext.getResources().getString(R.string.addMoreWidget));
        addWidgetText.setTextColor(Color.WHITE);
        addWidgetText.setPadding(5, 5, 5, 5);
        addWidgetText.setGravity(Gravity.TOP);
        addWidgetText.setTextSize(12);
        addWidgetContainer.addView(addWidgetText);
        updateTextColors();
        
        // The listener is assigned to pageListener in the same expression so onDestroyView can
        // find it.
        MainActivity.mainPager.addOnPageChangeListener(pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
            }
            
            @Override
            public void onPageSelected(int i) {
                // Do refresh view;
                if (i == 1 && widgetContainer != null) {
                    
                    // The flag under updateFavouriteKey reads false when it has never been
                    // written.
                    boolean isFavouriteUpdated = MainActivity.prefs.getBoolean(AppState.updateFavouriteKey, false);
                    if (isFavouriteUpdated) {
                        // Replaces only the first favourite widget found, at the same index so
                        // widget order is kept, then clears the flag; if none is found the flag
                        // stays set.
                        for (int j = 0; j < widgetContainer.getChildCount(); j++) {
                            // Untagged children such as the header give the text "null" from
                            // String.valueOf, which fails the equals test; Integer tags give their
                            // digits, so code 1 becomes "1".
                            String widgetType = String.valueOf(widgetContainer.getChildAt(j).getTag(R.string.TAG_WIDGET_ID));
                            
                            if (widgetType != null && widgetType.equals("1")) {
                                // Rebuilt with the current cellHeight and textColor, and tagged
                                // again so later refreshes still find it.
                                updatedWidget = new FavouriteWidget().createFavouriteView(cellHeight, textColor);
                                updatedWidget.setTag(R.string.TAG_WIDGET_ID, typeFavourite);
                                // Removing before inserting at j puts the new view exactly where
                                // the old one was.
                                widgetContainer.removeView(widgetContainer.getChildAt(j));
                                widgetContainer.addView(updatedWidget, j);
                                MainActivity.prefs.edit().putBoolean(AppState.updateFavouriteKey, false).apply();
                                break;
                            }
                        }
                    }
                    
                    // Runs on every selection of page 1, whether or not the favourite flag was
                    // set.
                    for (int j = 0; j < widgetContainer.getChildCount(); j++) {
                        String widgetType = String.valueOf(widgetContainer.getChildAt(j).getTag(R.string.TAG_WIDGET_ID));
                        
                        if (widgetType != null && widgetType.equals("2")) {
                            // Reads fresh recent apps into recentApps, so a later
                            // addRecentAppsWidget uses them too.
                            LauncherDatabase launcherDatabase = new LauncherDatabase(MainActivity.appContext);
                            launcherDatabase.open();
                            recentApps = launcherDatabase.getRecentApps();
                            launcherDatabase.close();
                            
                            // The new view gets the same type tag, so the next page selection
                            // finds it again.
                            LinearLayout recentAppsWidget = new RecentAppsWidget().createRecentAppsView(cellHeight, textColor, recentApps);
                            recentAppsWidget.setTag(R.string.TAG_WIDGET_ID, typeRecentApps);
                            widgetContainer.removeView(widgetContainer.getChildAt(j));
                            widgetContainer.addView(recentAppsWidget, j);
                            // Only the first recent apps widget is rebuilt.
                            break;
                        }
                    }
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int i) {
            
            }
        });
        
        return relativeLayout;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView adds a fresh listener to the pager each time the view is built.
        MainActivity.mainPager.removeOnPageChangeListener(pageListener);
    }
    
    /**
     * Reads widget rows, recent apps and saved notes during one open and close; widgetTypes and
     * savedNotes are static, so the new lists replace those any other instance loaded.
     */
    private void loadWidgetData(Context context) {
        LauncherDatabase launcherDatabase = new LauncherDatabase(context);
        launcherDatabase.open();
        widgetTypes = launcherDatabase.getWidgets();
        recentApps = launcherDatabase.getRecentApps();
        savedNotes = launcherDatabase.getSavedNotes();
        launcherDatabase.close();
    }
    
    /**
     * Each add method builds one widget at cellHeight in the current textColor, tags it with its
     * type code and appends it to the end of widgetContainer.
     */
    private void addCalendarWidget() {
    
        LinearLayout calendarWidget = CalendarWidget.buildWidget(MainActivity.appContext, cellHeight, textColor);
        calendarWidget.setTag(R.string.TAG_WIDGET_ID, typeCalendar);
        widgetContainer.addView(calendarWidget);
    }
    
    private void addNotesWidget() {
        
        LinearLayout notesWidget = NotesWidget.createNotesWidget(MainActivity.appContext, cellHeight, textColor);
        notesWidget.setTag(R.string.TAG_WIDGET_ID, typeNotes);
        widgetContainer.addView(notesWidget);
        
    }
    
    private void addAnalogClockWidget() {
        
        LinearLayout analogClockWidget = AnalogClockWidget.buildWidget(MainActivity.appContext, cellHeight, textColor);
        analogClockWidget.setTag(R.string.TAG_WIDGET_ID, typeAnalogClock);
        widgetContainer.addView(analogClockWidget);
    }
    
    private void addDigitalClockWidget() {
        
        LinearLayout digitalClockWidget = DigitalClockWidget.buildWidget(MainActivity.appContext, cellHeight, textColor);
        digitalClockWidget.setTag(R.string.TAG_WIDGET_ID, typeDigitalClock);
        widgetContainer.addView(digitalClockWidget);
        
    }
    
    private void addRecentAppsWidget() {
        
        // Uses recentApps from the most recent load or refresh.
        LinearLayout recentAppsWidget = new RecentAppsWidget().createRecentAppsView(cellHeight, textColor, recentApps);
        recentAppsWidget.setTag(R.string.TAG_WIDGET_ID, typeRecentApps);
        widgetContainer.addView(recentAppsWidget);
        
    }
    
    private void addFavouriteWidget() {
        
        LinearLayout favouriteWidget = new FavouriteWidget().createFavouriteView(cellHeight, textColor);
        favouriteWidget.setTag(R.string.TAG_WIDGET_ID, typeFavourite);
        widgetContainer.addView(favouriteWidget);
        
    }
    
    /**
     * Handles at most one pending request per resume: appends the requested widget after the
     * existing ones, then clears both AppState fields.
     */
    @Override
    public void onResume() {
        super.onResume();
        
        if (AppState.hasPendingUpdate) {
            
            // Uses the same type codes and add methods that onCreateView uses for database rows.
            if (AppState.pendingWidgetType == typeFavourite) {
                addFavouriteWidget();
            } else if (AppState.pendingWidgetType == typeRecentApps) {
                addRecentAppsWidget();
            } else if (AppState.pendingWidgetType == typeDigitalClock) {
                addDigitalClockWidget();
            } else if (AppState.pendingWidgetType == typeAnalogClock) {
                addAnalogClockWidget();
            } else if (AppState.pendingWidgetType == typeNotes) {
                addNotesWidget();
            } else if (AppState.pendingWidgetType == typeCalendar) {
                addCalendarWidget();
            }
            
            // Cleared even when no branch matched, so an unknown code is dropped rather than
            // retried.
            AppState.hasPendingUpdate = false;
            AppState.pendingWidgetType = -1;
        }
    }
    
    /**
     * "#FFF" matches an opaque colour whose red channel starts with F. "#FFFFFFFF" gives black
     * text, and so does "#FFF00000", so only the prefix counts; "#FF000000" gives white.
     */
    private static String pickTextColor(String colorCode) {
        // The test is case-sensitive, so a lowercase "#fff..." code gives white text.
        if (colorCode.startsWith("#FFF")) {
            return "#000000";
        } else {
            return "#FFFFFF";
        }
    }
    
    /**
     * Two right-aligned rows, each cellHeight/2 tall. The day sits at the bottom of its row and
     * the date at the top of its row, so they meet in the middle. Both come from the same Calendar
     * reading. onCreateView colours both through updateTextColors once the edit row exists.
     */
    private LinearLayout createDateHeader() {
        LinearLayout layoutWidget = new LinearLayout(MainActivity.appContext);
        LinearLayout.LayoutParams laySlet = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        laySlet.setMargins(10, 20, 10, 10);
        layoutWidget.setLayoutParams(laySlet);
        layoutWidget.setOrientation(LinearLayout.VERTICAL);
        layoutWidget.setGravity(Gravity.END);
        
        dayText = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams signlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, cellHeight / 2);
        signlayoutParams.setMargins(0, 0, 20, 0);
        dayText.setLayoutParams(signlayoutParams);
        dayText.setTextColor(Color.WHITE);
        dayText.setTextSize(28);
        dayText.setGravity(Gravity.BOTTOM);
        Calendar cal = Calendar.getInstance();
        // In the default locale "EEEE" is the full weekday name, and "dd MMMM" below is a
        // two-digit day and the full month name.
        SimpleDateFormat simpleformat = new SimpleDateFormat("EEEE");
        dayText.setText(simpleformat.format(cal.getTime()));
        layoutWidget.addView(dayText);
        
        dateText = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams signlayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, cellHeight / 2);
        signlayoutParam.setMargins(0, 0, 20, 0);
        dateText.setLayoutParams(signlayoutParam);
        dateText.setTextColor(Color.WHITE);
        dateText.setTextSize(28);
        dateText.setGravity(Gravity.TOP);
        layoutWidget.addView(dateText);
        SimpleDateFormat simpleFormat = new SimpleDateFormat("dd MMMM");
        String date = simpleFormat.format(cal.getTime());
        dateText.setText(date);
        return layoutWidget;
    }
    
    /**
     * Requires the four header texts and editContainer to exist; onCreateView calls it once they
     * do. The default BG_COLOR "#FF825A2C" is in the second list and gives white text on
     * round_corner_black. Any colour not listed gets pickTextColor's colour for it, with
     * round_corner.
     */
    public static void updateTextColors() {
        
        if (MainActivity.prefs.getString("BG_COLOR", "#FF825A2C").equals("#FF000000") ||
                MainActivity.prefs.getString("BG_COLOR", "#FF825A2C").equals("#FF784212") ||
                MainActivity.prefs.getString("BG_COLOR", "#FF825A2C").equals("#FF1B2631") ||
                MainActivity.prefs.getString("BG_COLOR", "#FF825A2C").equals("#FF0B5345") ||
                MainActivity.prefs.getString("BG_COLOR", "#FF825A2C").equals("#FF7B241C"))
        {
            dateText.setTextColor(Color.WHITE);
            dayText.setTextColor(Color.WHITE);
            addWidgetText.setTextColor(Color.WHITE);
            editText.setTextColor(Color.WHITE);
            editContainer.setBackgroundResource(R.drawable.round_corner_black);
        } else if (MainActivity.prefs.getString("BG_COLOR", "#FF825A2C").equals("#FF04422E") ||
                MainActivity.prefs.getString("BG_COLOR", "#FF825A2C").equals("#FF000080") ||
                MainActivity.prefs.getString("BG_COLOR", "#FF825A2C").equals("#FF420420") ||
                MainActivity.prefs.getString("BG_COLOR", "#FF825A2C").equals("#FF825A2C") ||
                MainActivity.prefs.getString("BG_COLOR", "#FF825A2C").equals("#FF000000") ||
                MainActivity.prefs.getString("BG_COLOR", "#FF825A2C").equals("#FF404040") ||
                MainActivity.prefs.getString("BG_COLOR", "#FF825A2C").equals("#FF008A00") ||
                MainActivity.prefs.getString("BG_COLOR", "#FF825A2C").equals("#FFA20025") ||
                MainActivity.prefs.getString("BG_COLOR", "#FF825A2C").equals("#FF800080")) {
            dateText.setTextColor(Color.WHITE);
            dayText.setTextColor(Color.WHITE);
            addWidgetText.setTextColor(Color.WHITE);
            editText.setTextColor(Color.WHITE);
            editContainer.setBackgroundResource(R.drawable.round_corner_black);
        } else {
            // For example "#FFFFFFFF" gives black text on round_corner, while "#FFC0C0C0" gives
            // white text on round_corner.
            String headerColor = pickTextColor(MainActivity.prefs.getString("BG_COLOR", "#FF825A2C"));
            dateText.setTextColor(Color.parseColor(headerColor));
            dayText.setTextColor(Color.parseColor(headerColor));
            addWidgetText.setTextColor(Color.parseColor(headerColor));
            editText.setTextColor(Color.parseColor(headerColor));
            editContainer.setBackgroundResource(R.drawable.round_corner);
        }
    }
}
