/*
 * Helpers that let Robolectric tests see the results of the app's background work and read a
 * GridView's items. waitFor alternates draining the main looper with short sleeps, and gridTitles
 * forces a layout so that item views exist.
 */
package com.obtavel.xiaomi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests and AppStart share: waiting for the app's background work, reading the grid. */
public class Screens {

	/** Runs the main looper until the condition holds; fails after 20 seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Draining queued main-thread tasks is what applies results posted from background
			// threads; without it the condition would never change.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached in 20 s");
			Thread.sleep(20);
		}
	}

	/** The titles that the grid's item views show, in order. */
	public static List<String> gridTitles(GridView grid) {
		// A detached GridView has no children until it is measured and laid out. The 4000-pixel
		// height lets many rows be created, and only rows that fit are read.
		grid.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1280, 4000);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++)
			titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title_one)).getText().toString());
		return titles;
	}
}
