/*
 * Supplies list rows that each show a PictureModel's title and small thumbnail. The backing list
 * is held by reference. resultList swaps in another list, and the caller must then call
 * notifyDataSetChanged for the list view to redraw. Recycled row views are reused, and only their
 * text and image are set again.
 */
package com.obtavel.xiaomi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.xiaomi.R;
import com.obtavel.xiaomi.model.PictureModel;
import com.obtavel.xiaomi.util.AsyncImageLoaderMenu;

import java.util.ArrayList;

public class PublicAdapter extends BaseAdapter {
	private ArrayList<PictureModel> listPic;
	private LayoutInflater inflater;
	private Context context;

	public PublicAdapter(Context context, ArrayList<PictureModel> listPic) {
		this.context = context;
		this.listPic = listPic;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void resultList(ArrayList<PictureModel> list) {
		this.listPic = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the row count.
		return listPic.size();
	}

	@Override
	public Object getItem(int position) {
		return listPic.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids follow position rather than the item and change if
		// the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because the list view adds the returned row itself.
			convertView = inflater.inflate(R.layout.picture_item, parent, false);
		}
		PictureModel pictureModelOne = (PictureModel) getItem(position);
		ImageView imageOne = (ImageView) convertView
				.findViewById(R.id.imageView_one);
		TextView textViewOne = (TextView) convertView.findViewById(R.id.title_one);
		textViewOne.setText(pictureModelOne.getTitle());
		// Starts an asynchronous thumbnail load into the row's ImageView, which may be a recycled
		// one.
		AsyncImageLoaderMenu.setViewImage(imageOne, pictureModelOne
				.getSmall_url());

		return convertView;
	}

}
