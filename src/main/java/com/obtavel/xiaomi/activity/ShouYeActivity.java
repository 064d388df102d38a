/*
 * Shows a paged grid of picture items fetched through PictureApi and filtered by one of five
 * category buttons. Each click that changes category or page updates the page and labelId fields
 * and then calls reloadPictures, which starts a PictureShouAct task. That task reads those fields
 * in the background, keeps the returned list and page total, and swaps the list into the adapter
 * on the UI thread. saveFlag remembers the last chosen category button so focus changes can
 * restyle it. Item clicks pass the current query, the clicked position and the screen width to
 * TuShanActivity, and a second back press clears cached files and exits the process.
 */
package com.obtavel.xiaomi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.xiaomi.BaseActivity;
import com.obtavel.xiaomi.MyApplication;
import com.obtavel.xiaomi.R;
import com.obtavel.xiaomi.adapter.PublicAdapter;
import com.obtavel.xiaomi.api.PictureApi;
import com.obtavel.xiaomi.model.PictureModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class ShouYeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnFocusChangeListener {

	// 首页activity的id
	public static final int id = 101;

	private Button button0;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private ImageView btnShang;
	private ImageView btnXia;
	private Button btnAbout;
	private GridView picListView;
	private ArrayList<PictureModel> listPic;
	private PublicAdapter picAdapter;
	private PictureApi picApi;
	private int page = 1; // 页数
	private int labelId = 0; // 标签id
	private int isList = 1; // 是否列表图说
	/**
	 * Total pages reported by the last successful fetch. It stays 0 until one arrives, so before
	 * that the next-page button shows the last-page toast (1 < 0 is false).
	 */
	private int count;
	private LinearLayout mLinearLayout;
	private ProgressBar mprogressBar;
	/**
	 * Only ever incremented, never reset, so after the first warning any later back press exits.
	 */
	private int backCount = 0;
	private int width;
	private MyApplication application;
	private int keyNumber = 0;
	/**
	 * Index 0 to 4 of the last chosen category button; setBg and reBg restyle only the button it
	 * selects, whichever view actually has focus.
	 */
	private int saveFlag = 0; // 标记按键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouye_activity);
		// 获得application对象
		application = (MyApplication) getApplication();
		// Must come after the application assignment, because sendInstall reads the version name
		// from it.
		sendInstall();
		// 获得当前屏幕宽度
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, forwarded to TuShanActivity with each item click.
		width = wm.getDefaultDisplay().getWidth();
		// 其他控件
		otherInfo();
		// 上方列表5个按钮
		listButton();
		// 执行异步线程，拿到json改变主页
		new PictureShouAct().execute();
	}

	// 其他信息控件
	private void otherInfo() {
		listPic = new ArrayList<PictureModel>();
		picApi = new PictureApi();
		picAdapter = new PublicAdapter(this, listPic);
		picListView = (GridView) findViewById(R.id.listView_pic);
		picListView.setAdapter(picAdapter);
		picListView.setOnItemClickListener(this);
		picListView.setOnFocusChangeListener(this);
		btnShang = (ImageView) findViewById(R.id.button_shang);
		btnShang.setVisibility(View.GONE);
		btnShang.setOnClickListener(this);
		btnShang.setOnFocusChangeListener(this);
		btnXia = (ImageView) findViewById(R.id.button_xia);
		btnXia.setOnClickListener(this);
		btnXia.setOnFocusChangeListener(this);
		btnAbout = (Button) findViewById(R.id.about);
		btnAbout.setOnClickListener(this);
		btnAbout.setOnFocusChangeListener(this);
		mLinearLayout = (LinearLayout) findViewById(R.id.layout);
		mprogressBar = (ProgressBar) findViewById(R.id.progress_show);
		// 控件(上一页，下一页)显示
		if (page == 1)
			btnShang.setVisibility(View.INVISIBLE);
	}

	// 上方5个分类按钮
	private void listButton() {
		button0 = (Button) findViewById(R.id.radio_button0);
		button1 = (Button) findViewById(R.id.radio_button1);
		button2 = (Button) findViewById(R.id.radio_button2);
		button3 = (Button) findViewById(R.id.radio_button3);
		button4 = (Button) findViewById(R.id.radio_button4);
		button0.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button0.setOnFocusChangeListener(this);
		button1.setOnFocusChangeListener(this);
		button2.setOnFocusChangeListener(this);
		button3.setOnFocusChangeListener(this);
		button4.setOnFocusChangeListener(this);
	}

	// 列表图说item监听
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 友盟中添加的统计埋点5
		MobclickAgent.onEvent(this, "5");
		// Sends along the query that produced the current grid (page, label, list flag), so the
		// next screen can relate the clicked index to the same result set.
		Intent i = new Intent(this, TuShanActivity.class);
		i.putExtra("ApiPage", page); // 给出下一个Activity的页数
		i.putExtra("ApiLabelId", labelId); // 给出下一个Activity的标签id
		i.putExtra("ApiIsList", isList); // 给出下一个Activity的是否列表图说
		i.putExtra("Item", position); // 给出点击哪一个item
		i.putExtra("width", width);
		startActivity(i);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// 双击返回键退出
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		// Keys other than back go to the default handling. Back is always consumed: the first
		// press shows a warning, and any later press deletes caches and kills the process.
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			break;
		default:
			return super.onKeyDown(kCode, kEvent);
		}
		if (kCode == KeyEvent.KEYCODE_BACK) {
			if (backCount == 0) {
				backCount++;
				Toast.makeText(this, "再点一次退出！", Toast.LENGTH_SHORT).show();
			} else {
				deleteCacheFile();
				System.exit(0);
			}
		}
		return true;
	}

	// 点击监听
	public void onClick(View v) {
		// Each category button resets to page 1, sets that category's label id and saveFlag, hides
		// the previous-page button and refetches. For example, radio_button2 sets labelId 12112
		// and saveFlag 2, and radio_button0 uses label 0.
		switch (v.getId()) {
		case R.id.radio_button0:
			MobclickAgent.onEvent(this, "1");
			page = 1;
			labelId = 0;
			saveFlag = 0;
			refrushPageBtn();
			reloadPictures();
			break;
		case R.id.radio_button1:
			MobclickAgent.onEvent(this, "2");
			page = 1;
			labelId = 12111;
			saveFlag = 1;
			refrushPageBtn();
			reloadPictures();
			break;
		case R.id.radio_button2:
			MobclickAgent.onEvent(this, "3");
			page = 1;
			labelId = 12112;
			saveFlag = 2;
			refrushPageBtn();
			reloadPictures();
			break;
		case R.id.radio_button3:
			MobclickAgent.onEvent(this, "4");
			page = 1;
			labelId = 12113;
			saveFlag = 3;
			refrushPageBtn();
			reloadPictures();
			break;
		case R.id.radio_button4:
			MobclickAgent.onEvent(this, "5");
			labelId = 12114;
			page = 1;
			saveFlag = 4;
			refrushPageBtn();
			reloadPictures();
			break;
		case R.id.about:
			Intent i = new Intent(this, AboutActivity.class);
			startActivity(i);
			break;
		case R.id.button_shang:
			if (page != 1) {
				page--;
				reloadPictures();
			} else {
				Toast.makeText(this, "已是第一页", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.button_xia:
			// Advancing is allowed only while page < count. With count 3, presses take page 1 to 2
			// to 3, and the next press shows the last-page toast.
			if (page < count) {
				page++;
				mprogressBar.setVisibility(View.VISIBLE);
				reloadPictures();
				btnShang.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, "已是最后一页", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 改变上一页下一页的可见性
	private void refrushPageBtn() {
		// Used on category changes, where page is back to 1, so previous-page is hidden and
		// next-page is shown again.
		btnShang.setVisibility(View.GONE);
		btnXia.setVisibility(View.VISIBLE);
	}

	// 焦点更改
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus landing on any category button puts the selector drawable back on the saved
		// category button. Focus moving to the grid, about or paging buttons paints that button
		// sky blue, so the chosen category stays marked while focus is elsewhere.
		switch (v.getId()) {
		case R.id.radio_button0:
			reBg();
			break;
		case R.id.radio_button1:
			reBg();
			break;
		case R.id.radio_button2:
			reBg();
			break;
		case R.id.radio_button3:
			reBg();
			break;
		case R.id.radio_button4:
			reBg();
			break;
		case R.id.about:
			setBg();
			break;
		case R.id.button_shang:
			setBg();
			break;
		case R.id.button_xia:
			setBg();
			break;
		case R.id.listView_pic:
			setBg();
			break;
		}
	}

	// 设置背景
	private void setBg() {
		switch (saveFlag) {
		case 0:
			button0.setBackgroundResource(R.color.skyblue);
			break;
		case 1:
			button1.setBackgroundResource(R.color.skyblue);
			break;
		case 2:
			button2.setBackgroundResource(R.color.skyblue);
			break;
		case 3:
			button3.setBackgroundResource(R.color.skyblue);
			break;
		case 4:
			button4.setBackgroundResource(R.color.skyblue);
			break;
		}
	}

	// 重置背景
	private void reBg() {
		switch (saveFlag) {
		case 0:
			button0.setBackgroundResource(R.drawable.hosttab_selecor);
			break;
		case 1:
			button1.setBackgroundResource(R.drawable.hosttab_selecor);
			break;
		case 2:
			button2.setBackgroundResource(R.drawable.hosttab_selecor);
			break;
		case 3:
			button3.setBackgroundResource(R.drawable.hosttab_selecor);
			break;
		case 4:
			button4.setBackgroundResource(R.drawable.hosttab_selecor);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	class PictureShouAct extends AsyncTask<String, String, Object> {
		private ArrayList<PictureModel> loaded;

		// 执行异步线程
		protected String doInBackground(String... params) {
			// 访问网络获得listView图片说details数据
			try {
				HashMap<String, Object> map = picApi.getTuShuo(labelId, page,
						isList);
				if (map != null) {
					// onPostExecute refills the list passed to PublicAdapter in otherInfo, on the
					// UI thread, so the grid never lays out a list that changed under it.
					loaded = (ArrayList<PictureModel>) map
							.get(picApi.data);
					// Written on the worker thread and later read by the next-page click handler.
					count = (Integer) map.get(picApi.pageTotal);
					System.out.println("sdsd" + count);
					return "sucess";
				}
			} catch (JSONException e) {
				// Called from the worker thread, which is why showWarn posts its toast and spinner
				// change through runOnUiThread.
				showWarn();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// On a failed fetch only the spinner is hidden, and the grid keeps its previous
			// contents.
			if (result != null && result.equals("sucess")) {

				// 刷新列表
				listPic.clear();
				listPic.addAll(loaded);
				picAdapter.notifyDataSetChanged();
				mLinearLayout.setVisibility(View.VISIBLE);
				mprogressBar.setVisibility(View.GONE);
			} else {
				mprogressBar.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}

	}

	// 重新加载图片列表
	private void reloadPictures() {
		// The spinner is shown before the fetch; onPostExecute hides it on both outcomes, and
		// showWarn also hides it on a JSON error.
		mprogressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				new PictureShouAct().execute();
				super.run();
			};

		}.start();
	}

	private void showWarn() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mprogressBar.setVisibility(View.GONE);
				Toast.makeText(ShouYeActivity.this, "暂无数据,请检查网络",
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	// 删除缓存文件
	private void deleteCacheFile() {
		// External-storage image folder, cleared together with the app's internal cache directory
		// just before the process exits.
		final String HOTIMAGE = Environment.getExternalStorageDirectory()
				.toString() + "/zoltushuo/image";
		File imageDir = new File(HOTIMAGE);
		File cacheDir = getCacheDir();
		File[] cacheFiles = cacheDir.listFiles();
		for (int i = 0; i < cacheFiles.length; i++) {
			deleteFile(cacheFiles[i]);
		}
		cacheFiles = imageDir.listFiles();
		// listFiles returns null when the directory is missing or unreadable, so an absent image
		// folder is simply skipped.
		if (cacheFiles != null) {
			for (int i = 0; i < cacheFiles.length; i++) {
				deleteFile(cacheFiles[i]);
			}
		}

	}

	/**
	 * Recurses into subdirectories and deletes only the files. Directories themselves are emptied
	 * but left in place.
	 */
	private void deleteFile(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteFile(files[i]);
			}
		}

	}

	// 发送安装统计事件并记录当前版本
	private void sendInstall() {
		String versionName = application.vs;
		// Keyed by versionName, so each app version has its own entry in the private "login"
		// preferences. Every call writes 0 there after sending the analytics event.
		SharedPreferences spf = getSharedPreferences("login", MODE_PRIVATE);
		spf.getInt(versionName, 1);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.onEvent(this, "101");
		SharedPreferences.Editor editor = spf.edit();
		editor.putInt(versionName, 0);
		editor.commit();
	}
}
