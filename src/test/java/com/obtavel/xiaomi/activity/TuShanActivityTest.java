/*
 * Checks the picture viewer: opening it from a home-screen grid item at that picture, image
 * sizing, the back button, and the no-data toast when there is no server. open() builds the viewer
 * from an intent and waits for its progress bar to become GONE.
 */
package com.obtavel.xiaomi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obtavel.xiaomi.R;
import com.obtavel.xiaomi.Screens;
import com.obtavel.xiaomi.util.NestableViewPager;

import example.AppExampleServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TuShanActivityTest {

	private static TuShanActivity open(Intent intent) throws InterruptedException {
		TuShanActivity viewer = Robolectric.buildActivity(TuShanActivity.class, intent).setup().get();
		View bar = viewer.findViewById(R.id.tu_progress_show);
		Screens.waitFor(() -> bar.getVisibility() == View.GONE);
		return viewer;
	}

	@Test
	public void gridItemOpensViewerAtThatPicture() throws Exception {
		AppExampleServer server = new AppExampleServer();
		try {
			ShouYeActivity home = Robolectric.buildActivity(ShouYeActivity.class).setup().get();
			View bar = home.findViewById(R.id.progress_show);
			// Tab 2 loads category 12112, whose five pictures fit on one page.
			home.findViewById(R.id.radio_button2).performClick();
			Screens.waitFor(() -> bar.getVisibility() == View.GONE);
			GridView grid = (GridView) home.findViewById(R.id.listView_pic);
			// Called for its layout side effect, so the grid has child views to click.
			Screens.gridTitles(grid);
			grid.performItemClick(grid.getChildAt(3), 3, 3);
			Intent intent = shadowOf(home).getNextStartedActivity();
			// Cleared so that the viewer's page request is the first entry.
			AppExampleServer.received.clear();
			TuShanActivity viewer = open(intent);
			assertTrue(AppExampleServer.received.get(0).contains("labelId=12112&page=1"));
			ViewPager pager = (ViewPager) viewer.findViewById(R.id.datu_pager);
			assertTrue(pager instanceof NestableViewPager);
			assertEquals(5, pager.getAdapter().getCount());
			// The pager opens at the clicked grid position.
			assertEquals(3, pager.getCurrentItem());
			int width = home.getWindowManager().getDefaultDisplay().getWidth() * 6 / 10;
			Screens.waitFor(() -> {
				for (int i = 0; i < pager.getChildCount(); i++) {
					View image = ((ViewGroup) pager.getChildAt(i).findViewById(R.id.lin_layout)).getChildAt(0);
					if (!(image.getBackground() instanceof BitmapDrawable))
						return false;
				}
				// The loop passes on an empty pager, so at least one page must exist.
				return pager.getChildCount() > 0;
			});
			View image = ((ViewGroup) pager.getChildAt(0).findViewById(R.id.lin_layout)).getChildAt(0);
			assertEquals(width, image.getLayoutParams().width);
			// The width is 60% of the display width, and the height keeps the 400 by 300 ratio of
			// the big images. For example, a 1000-pixel display gives 600 by 450.
			assertEquals(width * 300 / 400, image.getLayoutParams().height);
			viewer.findViewById(R.id.back_button).performClick();
			assertTrue(viewer.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void withoutServerShowsNoDataToast() throws Exception {
		// The viewer reads these extras. With no server the load fails, and this toast ends in a
		// full stop, unlike the home screen's.
		Intent intent = new Intent().putExtra("ApiPage", 1).putExtra("ApiLabelId", 0).putExtra("Item", 0);
		open(intent);
		assertEquals("暂无数据,请检查网络。", ShadowToast.getTextOfLatestToast());
	}
}
