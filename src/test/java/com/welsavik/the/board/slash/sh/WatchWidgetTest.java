/*
 * Checks that the home-screen widget shows its layout and that tapping its text view starts
 * StrtActivity.
 */
package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatchWidgetTest {

	@Test
	public void theWidgetShowsItsLayoutAndItsTapOpensTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// The shadow manager creates a widget instance from the provider class and layout, and
		// returns its ID.
		int id = shadowOf(manager).createWidget(WatchWidget.class, R.layout.widget);
		View tap = shadowOf(manager).getViewFor(id).findViewById(R.id.textView1);
		// The click runs the pending intent set on the view, which the application records as a
		// started activity.
		tap.performClick();
		assertEquals(StrtActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
