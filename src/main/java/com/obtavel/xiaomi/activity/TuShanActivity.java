/*
 * Shows a swipeable pager of large pictures for the label, page and list mode passed in the
 * launching intent. onCreate reads the screen width, then otherInfo reads the other extras, looks
 * up the views and hooks up listeners. Only after that does the background task start, because it
 * reads picApi, labelId, page and isList. The task calls getTuShuo off the UI thread and stores
 * the list and page total in fields. onPostExecute then builds a TuShanAdapter, opens the
 * requested item and hides the progress bar, while a JSON error hides the bar and shows a toast
 * instead.
 */
package com.obtavel.xiaomi.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obtavel.xiaomi.BaseActivity;
import com.obtavel.xiaomi.R;
import com.obtavel.xiaomi.adapter.TuShanAdapter;
import com.obtavel.xiaomi.api.PictureApi;
import com.obtavel.xiaomi.model.PictureModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class TuShanActivity extends BaseActivity implements
		View.OnTouchListener, ViewPager.OnPageChangeListener {
	private PictureApi picApi;
	private TuShanAdapter thAdapter;

	private ViewPager mViewPager;
	private ArrayList<PictureModel> listPic;
	private int page, labelId, isList, itemNumber;
	private int count;
	private int width;
	private ImageView backButton;
	private ProgressBar mProgressBar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tushan_activity);
		// Defaults to 0 when the extra is missing; the adapter sizes images from 60% of this
		// value.
		width = getIntent().getIntExtra("width", 0);
		otherInfo();
		new PictureTuShanAct().execute();

	}

	private void otherInfo() {
		picApi = new PictureApi();
		Bundle bundle = getIntent().getExtras();

		// Bundle.getInt returns 0 for an absent key, so each of these four values falls back to 0.
		page = bundle.getInt("ApiPage");
		labelId = bundle.getInt("ApiLabelId");
		isList = bundle.getInt("ApiIsList");
		// Index of the page the pager opens on once data has arrived.
		itemNumber = bundle.getInt("Item");

		mViewPager = (ViewPager) findViewById(R.id.datu_pager);
		mProgressBar = (ProgressBar) findViewById(R.id.tu_progress_show);

		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mViewPager.setOnPageChangeListener(this);
		// Neither listener does anything yet; they are hooks for page and touch events.
		mViewPager.setOnTouchListener(this);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the ViewPager still handles swipes.
		return false;
	}

	class PictureTuShanAct extends
			AsyncTask<String, String, ArrayList<PictureModel>> {

		@Override
		protected ArrayList<PictureModel> doInBackground(String... params) {
			try {

				// Runs on the worker thread, so the blocking HTTP request stays off the UI thread.
				HashMap<String, Object> map = picApi.getTuShuo(labelId, page,
						isList);
				if (map != null) {
					if (listPic != null) {
						listPic.clear();
					}
					listPic = (ArrayList<PictureModel>) map
							.get(picApi.data);
					// Keeps the total page count the server reported with this page.
					count = (Integer) map
							.get(picApi.pageTotal);
					return listPic;
				}

			} catch (JSONException e) {
				// doInBackground is not on the UI thread, so showWarn posts its view and toast
				// work back to it; the method then returns null.
				showWarn();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<PictureModel> result) {

			// A null result means no adapter is set; if the map was null rather than a JSON error,
			// the progress bar stays visible and no toast appears.
			if (result != null) {
				listPic = result;
				thAdapter = new TuShanAdapter(TuShanActivity.this, listPic, width);
				mViewPager.setAdapter(thAdapter);
				thAdapter.resultList(listPic);
				thAdapter.notifyDataSetChanged();
				// Set after the adapter so the index refers to the new pages; ViewPager clamps an
				// index past the end to the last page.
				mViewPager.setCurrentItem(itemNumber);
				mProgressBar.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}
	}

	private void showWarn() {
		runOnUiThread(new Runnable() {
			public void run() {
				mProgressBar.setVisibility(View.GONE);
				Toast.makeText(TuShanActivity.this, "暂无数据,请检查网络。",
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

}
