/*
 * Binds a list of AppInfo entries to rows inflated from app_item, one entry per position. getView
 * fills each row's name, icon and rating bar, and shows names that start with the NEW!!! marker
 * with the marker moved to a red bold italic suffix.
 */
package com.cysarel;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
	LayoutInflater inflater;	
	private List<AppInfo> data = new ArrayList<AppListAdapter.AppInfo>();

	
	/**
	 * One promoted app. Its priority is also its selection weight in AppListBuilder, and compareTo
	 * orders by ascending priority, so sorting puts the lowest priority first.
	 */
	public static class AppInfo implements Comparable<AppInfo>{
		public String name;
		public int iconResourceId;
		public String packageId;
		public float ratting = 5.0f;
		public int priority;
		public AppInfo(String name, int iconResourceId, String packageId, float ratting, int priority) {
			this.name = name;
			this.iconResourceId = iconResourceId;
			this.packageId = packageId;
			this.ratting = ratting;
			this.priority = priority; // less value => less priority => less frequency 
		}
		@Override
		public int compareTo(AppInfo another) {
			return priority - another.priority;
		}
	}
	
	public AppListAdapter(List<AppInfo> apps, Context c) {
		// The given list is kept by reference, so later changes to it appear in getCount and
		// getView.
		data = apps;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public AppInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		// Inflates only when there is no recycled row; a reused row has all three of its views
		// overwritten below.
		if (view == null) {
			view = inflater.inflate(R.layout.app_item, null);
		}
		TextView appName = (TextView) view.findViewById(R.id.appName);
		ImageView icon = (ImageView) view.findViewById(R.id.appIcon);
		RatingBar ratingBar = (RatingBar) view.findViewById(R.id.small_ratingbar);
		AppInfo appInfo = data.get(position);
		
		if (!appInfo.name.startsWith("NEW!!!")) {
			appName.setText(appInfo.name);			
		} else {
			// For "NEW!!! Connect it FREE", split gives ["", " Connect it FREE"], so parts[1] is
			// the text after the marker and the row reads " Connect it FREE - NEW!!! ".
			String[] parts = appInfo.name.split("NEW!!!");
			String newtext = parts[1] + "<b><i><font color=\"#ff0000\">" +  " - NEW!!! " + "</font></i></b>";
			appName.setText(Html.fromHtml(newtext));
		}
		icon.setImageResource(appInfo.iconResourceId);
		ratingBar.setRating(appInfo.ratting);
		return view;
	}

}
