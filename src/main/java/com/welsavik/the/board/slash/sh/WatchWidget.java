/*
 * Home-screen widget provider that, on each update, makes every listed widget's textView1 open
 * StrtActivity when tapped.
 */
package com.welsavik.the.board.slash.sh;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

@SuppressLint("NewApi") public class WatchWidget extends AppWidgetProvider {
		
	@Override
	public void onUpdate(Context c, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
		int n = appWidgetIds.length;	
		for (int i = 0; i < n; i++) {
			int w_id = appWidgetIds[i];
			Intent intent = new Intent(c, StrtActivity.class);
			// Request code 0 and an identical intent for every id, so all widgets share one
			// PendingIntent.
			PendingIntent p = PendingIntent.getActivity(c, 0, intent, 0);
			
			// Fresh RemoteViews are built for each widget and pushed with updateAppWidget.
			RemoteViews row = new RemoteViews(c.getPackageName(), R.layout.widget);
			row.setOnClickPendingIntent(R.id.textView1, p);
			
			appWidgetManager.updateAppWidget(w_id, row);
		}
	}
}
