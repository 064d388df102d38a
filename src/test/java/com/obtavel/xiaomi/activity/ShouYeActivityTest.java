/*
 * Exercises the home screen against the local example server: the first page and its thumbnails,
 * the category tabs, the paging limits, focus styling of the selected tab, the about button, the
 * double-back exit with cache cleanup, and the no-data path. Each test starts through start(), and
 * every click that triggers a load then waits for the progress bar to become GONE. Requests are
 * read from the server's shared static log, which is cleared before each test.
 */
package com.obtavel.xiaomi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.xiaomi.R;
import com.obtavel.xiaomi.Screens;
import com.sun.net.httpserver.HttpServer;

import example.AppExampleServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShouYeActivityTest {
	/**
	 * Page 1 of all categories: the first eight pictures, eight being the server's page size.
	 */
	private static final List<String> PAGE1 = Arrays.asList("山景1", "山景2", "山景3", "山景4", "山景5", "海景1", "海景2", "海景3");
	private AppExampleServer server;
	private ShouYeActivity screen;

	@Before
	public void startServer() throws Exception {
		AppExampleServer.received.clear();
		server = new AppExampleServer();
	}

	@After
	public void stopServer() {
		// The no-data test stops the server itself and sets this field to null.
		if (server != null)
			server.stop();
	}

	/** Starts the launcher activity that the manifest names and waits until its load ends. */
	private void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obtavel.xiaomi");
		screen = (ShouYeActivity) Robolectric.buildActivity(ShouYeActivity.class, launch).setup().get();
		waitLoaded();
	}

	private void waitLoaded() throws InterruptedException {
		View bar = screen.findViewById(R.id.progress_show);
		Screens.waitFor(() -> bar.getVisibility() == View.GONE);
	}

	private void click(int id) throws InterruptedException {
		screen.findViewById(id).performClick();
		waitLoaded();
	}

	private List<String> titles() {
		return Screens.gridTitles((GridView) screen.findViewById(R.id.listView_pic));
	}

	private List<String> pageRequests() {
		// Only page-list requests count; thumbnail and statistics requests also land in the log.
		return AppExampleServer.received.stream().filter(r -> r.startsWith("/ipj/")).collect(Collectors.toList());
	}

	private String lastRequest() {
		return pageRequests().get(pageRequests().size() - 1);
	}

	@Test
	public void startShowsFirstPageWithThumbnails() throws Exception {
		start();
		assertTrue(lastRequest().contains("labelId=0") && lastRequest().contains("page=1"));
		assertEquals(PAGE1, titles());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout).getVisibility());
		GridView grid = (GridView) screen.findViewById(R.id.listView_pic);
		Screens.waitFor(() -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				ImageView thumb = (ImageView) grid.getChildAt(i).findViewById(R.id.imageView_one);
				if (!(thumb.getDrawable() instanceof BitmapDrawable))
					return false;
			}
			return true;
		});
		ImageView thumb = (ImageView) grid.getChildAt(0).findViewById(R.id.imageView_one);
		// 160 is the width of the small images the server sends, so the bitmap was decoded at full
		// size.
		assertEquals(160, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void tabsReloadPageOneOfTheirCategory() throws Exception {
		start();
		click(R.id.button_xia);
		int[] tabs = { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4 };
		String[] labels = { "0", "12111", "12112", "12113", "12114" };
		String[] first = { "山景1", "山景1", "海景1", "城景1", "花景1" };
		// Going from the last tab down makes every click switch category, ending back on all
		// categories.
		for (int i = tabs.length - 1; i >= 0; i--) {
			click(tabs[i]);
			assertTrue(lastRequest(), lastRequest().contains("labelId=" + labels[i] + "&page=1"));
			assertEquals(first[i], titles().get(0));
			// All categories fill a page of eight, and each single category has five pictures.
			assertEquals(i == 0 ? 8 : 5, titles().size());
			// A tab always goes back to page 1, where the previous-page button is not shown.
			assertNotEquals(View.VISIBLE, screen.findViewById(R.id.button_shang).getVisibility());
		}
	}

	@Test
	public void nextAndPreviousPageStopAtTheEnds() throws Exception {
		start();
		click(R.id.button_xia);
		// Twenty pictures make three pages: page 2 holds items 9 to 16, and page 3 holds the last
		// four.
		assertEquals(Arrays.asList("海景4", "海景5", "城景1", "城景2", "城景3", "城景4", "城景5", "花景1"), titles());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.button_shang).getVisibility());
		click(R.id.button_xia);
		assertEquals(Arrays.asList("花景2", "花景3", "花景4", "花景5"), titles());
		int before = pageRequests().size();
		// There is no waitLoaded here, because on the last page the click only shows a toast and
		// starts no request; the count check below confirms this.
		screen.findViewById(R.id.button_xia).performClick();
		assertEquals("已是最后一页", ShadowToast.getTextOfLatestToast());
		click(R.id.button_shang);
		click(R.id.button_shang);
		assertEquals(PAGE1, titles());
		assertTrue(lastRequest().contains("page=1"));
		// Only the two previous-page clicks requested pages; the refused next click added none.
		assertEquals(before + 2, pageRequests().size());
		screen.findViewById(R.id.button_shang).performClick();
		assertEquals("已是第一页", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void focusMarksTheSelectedTab() throws Exception {
		start();
		click(R.id.radio_button2);
		Button tab = (Button) screen.findViewById(R.id.radio_button2);
		for (int id : new int[] { R.id.listView_pic, R.id.button_xia, R.id.about }) {
			tab.requestFocus();
			// While focused, the tab keeps its state-list background. Once focus moves to the
			// grid, the next button or the about button, a plain sky-blue color marks it as the
			// selected category.
			assertTrue(tab.getBackground() instanceof StateListDrawable);
			assertTrue(screen.findViewById(id).requestFocus());
			assertEquals(0xFF87CEEB, ((ColorDrawable) tab.getBackground()).getColor());
		}
		screen.findViewById(R.id.radio_button4).requestFocus();
		// Focus on another tab brings back the state list on this one.
		assertTrue(tab.getBackground() instanceof StateListDrawable);
	}

	@Test
	public void aboutButtonOpensAbout() throws Exception {
		start();
		screen.findViewById(R.id.about).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
		View content = about.findViewById(android.R.id.content);
		// The about layout's first child is expected to be a TextView showing this title.
		assertEquals("图片浏览", ((TextView) ((android.view.ViewGroup) content).getChildAt(0)).getText().toString());
	}

	@Test
	public void secondBackClearsCachesAndExits() throws Exception {
		start();
		File cacheFile = new File(screen.getCacheDir(), "sub/a.tmp");
		File imageFile = new File(Environment.getExternalStorageDirectory(), "zoltushuo/image/b.png");
		for (File f : new File[] { cacheFile, imageFile }) {
			f.getParentFile().mkdirs();
			assertTrue(f.createNewFile());
		}
		// The first back press only warns and must leave the cache files alone.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再点一次退出！", ShadowToast.getTextOfLatestToast());
		assertTrue(cacheFile.exists());
		// -1 means no exit was seen, so 0 afterwards proves that exit(0) ran.
		int[] status = { -1 };
		SecurityManager before = System.getSecurityManager();
		// System.exit would end the test JVM, so a security manager records the exit code and
		// throws instead. checkPermission is left empty so that installing the manager and other
		// checks don't fail.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(before);
		}
		assertEquals(0, status[0]);
		assertFalse(cacheFile.exists() || imageFile.exists());
		// Cleanup deletes the files but keeps their directories.
		assertTrue(cacheFile.getParentFile().isDirectory() && imageFile.getParentFile().isDirectory());
	}

	@Test
	public void noDataShowsToastWithoutServerAndOnNonJson() throws Exception {
		server.stop();
		server = null;
		start();
		assertEquals("暂无数据,请检查网络", ShadowToast.getTextOfLatestToast());
		// A server on port 80 that answers 200 with HTML checks that a body which is not JSON
		// gives the same no-data toast.
		HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		html.createContext("/", ex -> {
			byte[] body = "<html>busy</html>".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		html.start();
		try {
			// Without the reset, the toast from the first launch would satisfy the next assertion.
			ShadowToast.reset();
			start();
			assertEquals("暂无数据,请检查网络", ShadowToast.getTextOfLatestToast());
			assertNotEquals(View.VISIBLE, screen.findViewById(R.id.layout).getVisibility());
		} finally {
			html.stop(0);
		}
	}
}
