/*
 * Builds one pager page per PictureModel, showing its large image scaled from the screen width.
 * instantiateItem inflates a page layout, shows its progress bar, and adds a freshly inflated
 * ImageView to the inner linear layout. It then starts an asynchronous image load and adds the
 * page to the container. The page view doubles as the key object, and destroyItem removes it
 * again. getItemPosition always reports POSITION_NONE, so notifyDataSetChanged rebuilds every
 * page.
 */
package com.obtavel.xiaomi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obtavel.xiaomi.R;
import com.obtavel.xiaomi.model.PictureModel;
import com.obtavel.xiaomi.util.AsyncImageLoaderMenu;

import java.util.ArrayList;

public class TuShanAdapter extends PagerAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<PictureModel> listPic;
	private int width;
	private LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	@SuppressLint("UseSparseArrays")
	public TuShanAdapter(Context context, ArrayList<PictureModel> listPic, int width) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listPic = listPic;
		this.width = width;
	}

	public void resultList(ArrayList<PictureModel> list) {
		this.listPic = list;
	}

	@Override
	public int getCount() {
		return listPic.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Forces the pager to destroy and recreate all pages on notifyDataSetChanged, so a list
		// swapped in by resultList is actually shown.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PictureModel pictureModel = listPic.get(position);
		View view = inflater.inflate(R.layout.datu_item, container, false);
		ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.tu_progress_show_item);
		
		progressBar.setVisibility(View.VISIBLE);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.lin_layout);

		ImageView imageView = (ImageView) inflater.inflate(
				R.layout.imageview_item, container, false);
		// Integer math multiplies first: width 1080 gives 6480 / 10 = 648; width 0 gives 0.
		int w = width * 6 / 10;
		AsyncImageLoaderMenu.setViewImage(context, imageView,
				pictureModel.getIdp_url(), R.drawable.beijing1, w);
		layout.addView(imageView);
		// The adapter must add its own page to the container here, since the pager only keeps the
		// returned key.
		container.addView(view, 0);
		return view;
	}

}
