/*
 * Shows the launchable installed apps in a searchable list sorted by label, building its
 * BindAppAdapter with MainActivity.selectedSlot. onCreate wires the views and the static fields,
 * then starts LoadAppsTask, which reads and filters the package list in the background and
 * attaches the adapter when it finishes. The search field's watcher filters that adapter as the
 * text changes. It shows the clear button while there is text and re-sorts by label once the text
 * is empty again. The clear button only empties the field, so it runs through the same watcher
 * path.
 */
package com.alvaria.arc.launcher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BindAppActivity extends Activity{
	/**
	 * Public and static, so reachable without an instance; every onCreate reassigns this field,
	 * preferences and typeface.
	 */
	public static Activity currentActivity;
	public static SharedPreferences preferences;
	private PackageManager packageManager = null;
	/**
	 * Written on the background thread by doInBackground and read in onPostExecute after it
	 * completes; null until then.
	 */
	private List<ApplicationInfo> installedApps = null;
	private EditText searchField;
	private ImageView clearButton;
	private ListView appList;
	private BindAppAdapter appAdapter = null;
	public static Typeface typeface;
	/**
	 * Keeps only the apps for which the package manager returns a launch intent, in input order.
	 * An app whose lookup throws is logged and dropped, so one failure does not abort the whole
	 * list.
	 */
	private List<ApplicationInfo> filterLaunchableApps(List<ApplicationInfo> apps) {
		List<ApplicationInfo> filteredApps = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo app : apps) {
			try {
		       if(packageManager.getLaunchIntentForPackage(app.packageName) != null) {   
		           filteredApps.add(app);
		       }
		    }
			catch (Exception e) {
		       e.printStackTrace();
		    }
		}
		return filteredApps;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_app);
		packageManager = getPackageManager();
		
		appList = (ListView) findViewById(R.id.bindList);
		clearButton = (ImageView) findViewById(R.id.imageView1);
		// Hidden at start because the search field begins empty; onTextChanged toggles it from
		// then on.
		clearButton.setVisibility(View.GONE);
		searchField = (EditText) findViewById(R.id.search);
		currentActivity = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Set before LoadAppsTask starts because the rows of the adapter built there read typeface.
		typeface = LauncherUtils.getTypeface(currentActivity,preferences);
		new LoadAppsTask().execute();
		appList.setTextFilterEnabled(true);
		searchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Lower-cased with the default locale, so typing "Ma" or "ma" hands the adapter
				// the same filter text.
				String text = searchField.getText().toString()
						.toLowerCase(Locale.getDefault());
				// Until LoadAppsTask is done there is no adapter; onPostExecute filters by this text.
				if (appAdapter == null) {
					return;
				}
				appAdapter.filter(text);
				if (text.isEmpty()) {
					clearButton.setVisibility(View.GONE);
					// Empty text means the full list is back, so it is re-sorted by locale
					// collation of each app's label, the same order onPostExecute uses.
					final Collator collator = Collator.getInstance();
					appAdapter.sort(new Comparator<ApplicationInfo>() {
						@Override
						public int compare(ApplicationInfo app1,
								ApplicationInfo app2) {
							return collator.compare(
									app1.loadLabel(packageManager).toString(),
									app2.loadLabel(packageManager).toString());
						}
					});
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchField.setTypeface(typeface);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string, which hides this
				// button and re-sorts the list.
				searchField.getText().clear();
			}
		});
		LauncherUtils.applyStatusBar(currentActivity);
	}
	
	/**
	 * Reads and filters the installed apps off the main thread. The adapter is created and
	 * attached to the ListView in onPostExecute, which runs on the main thread.
	 */
	class LoadAppsTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// GET_META_DATA also requests each app's meta-data bundle. The list is narrowed to
			// launchable apps before the main thread sees it.
			installedApps = packageManager
					.getInstalledApplications(PackageManager.GET_META_DATA);
			installedApps = filterLaunchableApps(installedApps);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Nothing is attached if the list view is absent. The adapter is set first, filtered by
			// any text typed during the load, then sorted by label with locale collation.
			appAdapter = new BindAppAdapter(BindAppActivity.this,
					R.layout.row_layout, installedApps, MainActivity.selectedSlot);
			if(appList!=null)
			{
				appList.setAdapter(appAdapter);
				appAdapter.filter(searchField.getText().toString());
				appAdapter.notifyDataSetChanged();
				final Collator collator = Collator.getInstance();
				appAdapter.sort(new Comparator<ApplicationInfo>() {
					@Override
					public int compare(ApplicationInfo app1, ApplicationInfo app2) {
				        return  collator.compare(app1.loadLabel(packageManager).toString(), app2.loadLabel(packageManager).toString());	    
					}
				 });
				super.onPostExecute(result);
			}
		}
	}
}
