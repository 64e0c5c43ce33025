/*
 * Lists every notice stored in the database. Each Notice becomes a map through getAsMap, and a
 * SimpleAdapter binds the map's "date" and "text" entries to the two text views of a row layout.
 */
package com.evnenor.takvimi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evnenor.takvimi.R;
import com.evnenor.takvimi.helper.Database;
import com.evnenor.takvimi.logics.Notice;

import java.util.ArrayList;
import java.util.List;

public class Notices extends Navigation {

	private View rootView;
	private ListView lv;

	public Notices() {

	}

	public Notices(int id, String title) {
		super(id, title);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_notices, container, false);

		lv = rootView.findViewById(R.id.notices_listview);

		// Called after lv is found, because initNotices sets the adapter on it.
		initNotices();

		return rootView;
	}

	public void initNotices() {
		// These keys must match the keys in the maps from getAsMap; a missing key leaves that view
		// empty.
		String[] from = { "date", "text" };
		int[] to = { R.id.noticeDate, R.id.noticeText };

		Database db = new Database(getActivity().getBaseContext());
		List<Notice> notices = db.getNotices();
		db.close();

		// The list is raw so that it can hold the maps from getAsMap, which SimpleAdapter reads by
		// key.
		List aList = new ArrayList<>();
		for (Notice n : notices) {
			aList.add(n.getAsMap());
		}

		SimpleAdapter adapter = new SimpleAdapter(getActivity().getBaseContext(),
				aList, R.layout.notice_list_item, from, to);
		lv.setAdapter(adapter);
	}

}
