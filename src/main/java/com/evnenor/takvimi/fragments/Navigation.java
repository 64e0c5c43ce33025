package com.evnenor.takvimi.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evnenor.takvimi.activities.Main;

/**
 * Base of the drawer sections. The id and title travel in the arguments under "index" and "title",
 * the keys Main.onSectionAttached reads, so they survive the fragment being recreated.
 */
public class Navigation extends Fragment {

    public Navigation() {

    }

    public Navigation(int id, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", id);
        bundle.putString("title", title);
        setArguments(bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((Main) context).onSectionAttached(getArguments());
    }
}
