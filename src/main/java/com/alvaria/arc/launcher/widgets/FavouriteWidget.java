/*
 * Builds a rounded card for the widgets screen that shows up to four starred phone contacts in a
 * grid, each of which places a call when tapped. createFavouriteView assembles the card: a
 * coloured title row with a settings icon, an empty-state text that starts hidden, and a
 * four-column grid. It then calls loadFavourites. On Android M and later, loadFavourites starts
 * FavouriteLoadTask only when both contact permissions are granted; on older versions it always
 * starts it. The task queries the contacts provider on a background thread and fills the shared
 * static favouriteContacts list. Back on the main thread, it either binds a FavouriteAdapter over
 * that list or shows the empty-state text.
 */
package com.alvaria.arc.launcher.widgets;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.AppInfo;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.dialog.WidgetMenuDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import static com.alvaria.arc.launcher.MainActivity.activity;
import static com.alvaria.arc.launcher.MainActivity.appContext;
import static com.alvaria.arc.launcher.MainActivity.prefs;
import static com.alvaria.arc.launcher.MainActivity.screenWidth;
import static com.alvaria.arc.launcher.WidgetsFragment.favouriteContacts;

public class FavouriteWidget {
    /**
     * Both views are created in createFavouriteView before it calls loadFavourites, so they exist
     * by the time FavouriteLoadTask's onPostExecute toggles them; the inner task always updates
     * the instance that started it.
     */
    TextView noFavouriteText;
    GridView favouriteGrid;
    /**
     * Static and so shared by every instance: each createFavouriteView call replaces
     * favouriteLayout, and each load that finds contacts replaces contactAdapter.
     */
    static LinearLayout favouriteLayout;
    static FavouriteAdapter contactAdapter;
    public LinearLayout createFavouriteView(int height, String textColor)
    {
        favouriteLayout=new LinearLayout(appContext);
        LinearLayout.LayoutParams favouriteParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        favouriteParams.setMargins(20,10,20,10);
        favouriteLayout.setLayoutParams(favouriteParams);
        favouriteLayout.setOrientation(LinearLayout.VERTICAL);
        favouriteLayout.setGravity(Gravity.CENTER);
        GradientDrawable favouriteDrawable = new GradientDrawable();
        // Light text gets a translucent white card and anything else gets a grey one; for example
        // "#FFFFFFFF" takes the first branch, while "#FF000000" does not start with "#FFF" and
        // takes the second.
        if(textColor.startsWith("#FFF"))
        {
            favouriteDrawable.setColor(Color.parseColor("#8CFFFFFF"));
            // GradientDrawable reads eight radii as x/y pairs for the top-left, top-right,
            // bottom-right and bottom-left corners, so all four corners are rounded by 20.
            favouriteDrawable.setCornerRadii(new float[]{20,20,20,20,20,20,20,20});
            favouriteDrawable.setStroke(1, Color.parseColor("#99FFFFFF"));
        }
        else
        {
            favouriteDrawable.setColor(Color.parseColor("#bdbdbd"));
            favouriteDrawable.setCornerRadii(new float[]{20,20,20,20,20,20,20,20});
            favouriteDrawable.setStroke(1, Color.parseColor("#7e7e7e"));
        }
        // View.setBackground exists only from API 16, so older devices fall back to a prebuilt
        // drawable resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            favouriteLayout.setBackground(favouriteDrawable);
        } else {
            favouriteLayout.setBackgroundResource(R.drawable.round_corner_fill_white);
        }
        LinearLayout titleLayout=new LinearLayout(appContext);
        // Sizes derive from the height argument: with height 300 the title row is 100 tall, the
        // settings icon is 60 by 60 and the grid is 300 tall.
        LinearLayout.LayoutParams titleParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height/3);
        titleLayout.setLayoutParams(titleParams);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setWeightSum(2);
        favouriteLayout.addView(titleLayout);
        GradientDrawable titleBoxDrawable = new GradientDrawable();
        titleBoxDrawable.setColor(Color.parseColor(prefs.getString("HEADER_COLOR", "#FFE74C3C")));
        // Only the two top corners are rounded, so the coloured title box follows the card's
        // rounded top and meets the body with a straight edge.
        titleBoxDrawable.setCornerRadii(new float[]{20,20,20,20,0,0,0,0});
        titleBoxDrawable.setStroke(1,Color.parseColor("#99FFFFFF"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titleLayout.setBackground(titleBoxDrawable);
        } else {
            titleLayout.setBackgroundResource(R.drawable.round_corner_fill_white_textbox);
        }
        TextView favouriteTitle=new TextView(appContext);
        // With weight 2 against the row's weightSum of 2, the title takes all the width left after
        // the fixed-size settings icon.
        LinearLayout.LayoutParams favouriteTitleParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height/3,2.0f);
        favouriteTitle.setLayoutParams(favouriteTitleParams);
        favouriteTitle.setText(appContext.getResources().getString(R.string.favouriteContact));
        favouriteTitle.setTextColor(Color.parseColor("#FFFFFFFF"));
        favouriteTitle.setTextSize(16);
        favouriteTitle.setGravity(Gravity.LEFT);
        favouriteTitle.setPadding(20,5,5,5);
        titleLayout.addView(favouriteTitle);
        ImageView favouriteSettings=new ImageView(appContext);
        LinearLayout.LayoutParams favouriteSettingsParams=new LinearLayout.LayoutParams(height/5, height/5);
        favouriteSettingsParams.setMargins(0,0,20,0);
        favouriteSettings.setLayoutParams(favouriteSettingsParams);
        favouriteSettings.setImageResource(R.drawable.settings);
        titleLayout.addView(favouriteSettings);
        favouriteSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon sits in the title row, whose parent is the card itself, so the dialog
                // receives the whole favourites card.
                LinearLayout favLayout=(LinearLayout)view.getParent().getParent();
                WidgetMenuDialog menuDialog=new WidgetMenuDialog(appContext, screenWidth,"Favourite Contact",favLayout);
                Window window = menuDialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                // Anchors the dialog to the bottom of the screen and clears the dim flag so the
                // home screen behind it stays undimmed.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);
                menuDialog.show();
            }
        });
        noFavouriteText=new TextView(appContext);
        LinearLayout.LayoutParams noFavouriteTextParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        noFavouriteText.setLayoutParams(noFavouriteTextParams);
        noFavouriteText.setText(appContext.getResources().getString(R.string.noFavourite));
        noFavouriteText.setGravity(Gravity.CENTER);
        noFavouriteText.setTextSize(16);
        noFavouriteText.setTextColor(Color.parseColor(textColor));
        // Kept hidden until the task decides; if loadFavourites starts no task, it stays hidden
        // and the grid gets no adapter.
        noFavouriteText.setVisibility(View.GONE);
        favouriteLayout.addView(noFavouriteText);

        favouriteGrid=new GridView(appContext);
        LinearLayout.LayoutParams favouriteGridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        favouriteGridParams.setMargins(0,20,0,0);
        favouriteGrid.setLayoutParams(favouriteGridParams);
        favouriteGrid.setNumColumns(4);
        favouriteGrid.setGravity(Gravity.CENTER);
        // Four columns of a quarter screen width each, so the four contacts the loader can return
        // fit in one row.
        favouriteGrid.setColumnWidth(screenWidth/4);

        favouriteLayout.addView(favouriteGrid);

        // Runs last because the task's onPostExecute needs noFavouriteText and favouriteGrid to be
        // set.
        loadFavourites();
        return favouriteLayout;
    }
    /**
     * Reads starred phone rows off the main thread into the shared favouriteContacts list, then binds
     * the grid on the main thread.
     */
    class FavouriteLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            Log.d("WidgetLog","onPre");
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            Log.d("WidgetLog","doIn");
            // Holds display names already taken, so HashSet.add returning false marks a repeated
            // name.
            Set<String> duplicatePhone = new HashSet<>();
            // A fresh list replaces the shared one before the query, so a reload never appends to
            // earlier results.
            favouriteContacts=new ArrayList<>();
            Uri uri = null;
            Log.d("WidgetLog","cursor");
            // Asks for phone rows whose starred column equals 1; each row is one phone number, so
            // a contact with two numbers yields two rows and only the first one survives the name
            // check.
            Cursor cursor = appContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "starred=?", new String[]{"1"}, null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {

                }
                int count=0;
                // at most four starred contacts, one per display name
                while (cursor.moveToNext() && count<4 && !(isCancelled())) {

                    long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String address = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String imageURI = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

                    Bitmap bitmap = null;
                    // With no thumbnail, or when getBitmap throws IOException, bitmap stays null
                    // and the contact is still added without an icon.
                    if (imageURI != null) {
                        uri = Uri.parse(imageURI);
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    // AppInfo fields are reused: packageName holds the display name, label the
                    // phone number (which the click listener dials), name the value read into
                    // address, and time the contact id. count rises only for names that were
                    // added.
                    if (duplicatePhone.add(name)) {
                        AppInfo contact=new AppInfo();
                        contact.setIcon(bitmap);
                        contact.setPackageName(name);
                        contact.setLabel(phone);
                        contact.setName(address);
                        contact.setTime(contactId);
                        favouriteContacts.add(contact);
                        count++;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            Log.d("WidgetLog","onPost");
            super.onPostExecute(result);
            // An empty list hides the grid and shows the empty-state text; otherwise a new adapter
            // is bound over the same shared list.
            if(favouriteContacts.size()<=0)
            {
                favouriteGrid.setVisibility(View.GONE);
                noFavouriteText.setVisibility(View.VISIBLE);
            }
            else
            {
                noFavouriteText.setVisibility(View.GONE);
                favouriteGrid.setVisibility(View.VISIBLE);
                contactAdapter=new FavouriteAdapter(favouriteContacts, appContext);
                favouriteGrid.setAdapter(contactAdapter);
            }
            // The adapter holds this same list, so a grid position indexes favouriteContacts directly.
            favouriteGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:"+favouriteContacts.get(position).getLabel()));
                    // From Android M onward, CALL_PHONE must be granted at runtime; without it
                    // this tap only requests the permission with request code 2 and places no
                    // call.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(appContext,
                                Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    2);
                        }
                        else {
                            appContext.startActivity(callIntent);
                        }
                    }
                    else {
                        appContext.startActivity(callIntent);
                    }
                }
            });
        }
    }
    public void loadFavourites() {
        Log.d("WidgetLog","loadFav");
        // Both READ_CONTACTS and WRITE_CONTACTS must report granted; if either is denied, no task
        // runs and the card keeps its initial state.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            Log.d("WidgetLog","build");
            PackageManager pm = appContext.getPackageManager();
            int hasPermRC = pm.checkPermission(Manifest.permission.READ_CONTACTS, pm.getNameForUid(Binder.getCallingUid()));
            int hasPermWC = pm.checkPermission(Manifest.permission.WRITE_CONTACTS, pm.getNameForUid(Binder.getCallingUid()));
            Log.d("WidgetLog","after build");
            Log.d("WidgetLog","readCont: "+hasPermRC);
            Log.d("WidgetLog","writeCont: "+hasPermWC);
            if (hasPermRC == PackageManager.PERMISSION_GRANTED && hasPermWC == PackageManager.PERMISSION_GRANTED) {
                Log.d("WidgetLog","if-readContact");
                new FavouriteLoadTask().execute();
            }
        }
        else
        {
            Log.d("WidgetLog","else");
            new FavouriteLoadTask().execute();
        }
    }
}
