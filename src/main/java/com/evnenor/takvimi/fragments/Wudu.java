/*
 * Static page on wudu that inflates a fixed layout with no data. The empty constructor lets the
 * framework recreate the fragment, and the other one passes the id and title to Navigation.
 */
package com.evnenor.takvimi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnenor.takvimi.R;

public class Wudu extends Navigation {
    public Wudu(){ }
    public Wudu(int id, String title) {
        super(id, title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wudu, container, false);
    }
}
