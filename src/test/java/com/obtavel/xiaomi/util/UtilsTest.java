/*
 * Small checks of three utilities: FileUtils round-tripping a list through a file,
 * StringUtils.substring on characters outside GBK, and AsyncImageLoaderMenu loading a picture from
 * the example server into an ImageView.
 */
package com.obtavel.xiaomi.util;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obtavel.xiaomi.R;
import com.obtavel.xiaomi.Screens;

import example.AppExampleServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void fileUtilsReadsBackWhatItWrote() throws Exception {
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("山景1", "http://app.example/img/big/1.png"));
		String file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "list.obj").getPath();
		FileUtils.writeFile((Object) list, file);
		assertEquals(list, FileUtils.readFile(file));
	}

	@Test
	public void substringKeepsCharsOutsideGbk() {
		// The emoji is a surrogate pair; with a limit of 10 the whole string must come back
		// unchanged.
		assertEquals("a\uD83D\uDE00b", StringUtils.substring("a\uD83D\uDE00b", 10));
	}

	@Test
	public void setViewImage1ShowsThePictureFromUrl() throws Exception {
		AppExampleServer server = new AppExampleServer();
		try {
			ImageView view = new ImageView(RuntimeEnvironment.getApplication());
			AsyncImageLoaderMenu.setViewImage1(view, "http://app.example/img/big/20-1.png", R.drawable.hosttab_selecor, 100, 100);
			Screens.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
			// 400 is the width of the server's big images, so the bitmap is not reduced to the 100
			// by 100 arguments.
			assertEquals(400, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		} finally {
			server.stop();
		}
	}
}
