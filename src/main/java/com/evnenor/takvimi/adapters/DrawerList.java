/*
 * List adapter for the navigation drawer, built from three parallel arrays in which one index
 * gives a row's title, subtitle and icon resource. The count comes from the title array, so the
 * subtitle and icon arrays must be at least that long, or getView throws for the extra positions.
 */
package com.evnenor.takvimi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenor.takvimi.R;

public class DrawerList extends BaseAdapter {

	Context context;
	String[] mTitle;
	String[] mSubTitle;
	int[] mIcon;
	LayoutInflater inflater;

	public DrawerList(Context context, String[] title, String[] subtitle, int[] icon) {
		this.context = context;
		this.mTitle = title;
		this.mSubTitle = subtitle;
		this.mIcon = icon;
	}

	@Override
	public int getCount() {
		// Rows are counted from titles only; the other arrays are not checked.
		return mTitle.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitle[position];
	}

	@Override
	public long getItemId(int position) {
		// A row's id is its position, so ids change if the arrays are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so the drawer builds
		// fresh views when it scrolls.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.drawer_list_item, parent,
				false);

		// Locate the TextViews in drawer_list_item.xml
		TextView txtTitle = itemView.findViewById(R.id.drawer_item_title);
		TextView txtSubTitle = itemView.findViewById(R.id.drawer_item_subtitle);
		
		// Locate the ImageView in drawer_list_item.xml
		ImageView imgIcon = itemView.findViewById(R.id.drawer_item_icon);

		// Capture position and set to the TextViews
		txtTitle.setText(mTitle[position]);
		txtSubTitle.setText(mSubTitle[position]);
		
		// Capture position and set to the ImageView
		imgIcon.setImageResource(mIcon[position]);

		return itemView;
	}
}
