/*
 * Drives one launch of the app under Robolectric in a TV-sized landscape configuration. It blocks
 * until the progress bar is no longer visible, then prints the tab labels, the grid titles and
 * whether the paging buttons are visible.
 */
package com.obtavel.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import example.AppExampleServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app as a user does: the stand-in server, then the launcher activity that the
 * manifest names, through MyApplication; waits for page 1 and prints what the screen shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
public class AppStart {

	@Test
	public void start() throws Exception {
		AppExampleServer server = new AppExampleServer();
		try {
			Context app = RuntimeEnvironment.getApplication();
			// The launcher class is resolved by reflection from the manifest's launch intent, so
			// the run follows whatever activity the manifest names rather than a fixed class.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity screen = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
					.setup().get();
			View bar = screen.findViewById(R.id.progress_show);
			// "Not VISIBLE" covers both INVISIBLE and GONE, so the run goes on however the bar is
			// hidden.
			Screens.waitFor(() -> bar.getVisibility() != View.VISIBLE);
			System.out.println("== " + app.getString(R.string.app_name) + " (" + screen.getClass().getSimpleName() + ")");
			StringBuilder tabs = new StringBuilder("tabs:");
			for (int id : new int[] { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2,
					R.id.radio_button3, R.id.radio_button4, R.id.about })
				tabs.append(" [").append(((Button) screen.findViewById(id)).getText()).append(']');
			System.out.println(tabs);
			System.out.println("grid: " + Screens.gridTitles((GridView) screen.findViewById(R.id.listView_pic)));
			System.out.println("previous page button: " + shown(screen.findViewById(R.id.button_shang))
					+ ", next page button: " + shown(screen.findViewById(R.id.button_xia)));
		} finally {
			// The server holds port 80; stopping it in finally lets later runs bind the port
			// again.
			server.stop();
		}
	}

	private static String shown(View v) {
		return v.getVisibility() == View.VISIBLE ? "shown" : "hidden";
	}
}
