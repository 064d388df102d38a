/*
 * Covers PictureApi against the local example server. It checks that launching the home screen
 * records an install entry in preferences, that statistics reach the server with device fields,
 * and how picUrlAll is parsed from page JSON.
 */
package com.obtavel.xiaomi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.obtavel.xiaomi.Screens;
import com.obtavel.xiaomi.activity.ShouYeActivity;
import com.obtavel.xiaomi.model.PictureModel;

import example.AppExampleServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PictureApiTest {
	private AppExampleServer server;

	@Before
	public void startServer() throws Exception {
		AppExampleServer.received.clear();
		server = new AppExampleServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void startRecordsInstallAndSendStatisticsReachesServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// -1 is the default for a missing key, so the entry must not exist before launch; setup
		// writes it as 0.
		assertEquals(-1, app.getSharedPreferences("login", 0).getInt("1.1", -1));
		Robolectric.buildActivity(ShouYeActivity.class).setup();
		assertEquals(0, app.getSharedPreferences("login", 0).getInt("1.1", -1));

		PictureApi.sendStatistics(app, 7);
		// Waiting allows the request to be sent in the background before it shows up in the server
		// log.
		Screens.waitFor(() -> AppExampleServer.received.stream().anyMatch(r -> r.startsWith("/app_stat.gif")));
		String stat = AppExampleServer.received.stream().filter(r -> r.startsWith("/app_stat.gif")).findFirst().get();
		assertTrue(stat, stat.contains("sys=" + Build.VERSION.RELEASE + "&vs=1.1&"));
		// state carries the number passed to sendStatistics.
		assertTrue(stat, stat.contains("&osname=" + Build.MODEL + "&type=23&state=7"));
	}

	@Test
	public void picUrlAllIsListForArrayAndNullOtherwise() throws Exception {
		@SuppressWarnings("unchecked")
		ArrayList<PictureModel> pictures = (ArrayList<PictureModel>) new PictureApi().getTuShuo(12111, 1, 1).get("data");
		assertEquals("山景1", pictures.get(0).getTitle());
		assertEquals(Arrays.asList("http://app.example/img/big/1-1.png", "http://app.example/img/big/1-2.png"),
				pictures.get(0).getPicUrlAll());
		// Entries without a JSON array for picUrlAll must give null rather than an empty list.
		assertNull(pictures.get(1).getPicUrlAll());
		assertNull(pictures.get(2).getPicUrlAll());
	}
}
