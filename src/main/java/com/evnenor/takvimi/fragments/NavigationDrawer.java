/*
 * Shows the drawer's section list and reports each choice to the hosting activity. onAttach takes
 * the activity as its Callbacks, and onCreateView builds the list from two string arrays and five
 * icons. setUp must be called by the activity after its layout exists. It stores the drawer and
 * the view that slides in, then selects section 0. selectItem handles both the startup choice and
 * every click: it checks the row, closes the drawer and forwards the position.
 */
package com.evnenor.takvimi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.evnenor.takvimi.R;
import com.evnenor.takvimi.adapters.DrawerList;

/**
 * Lists the sections in the drawer. Choosing one closes the drawer and hands its position to the
 * activity's Callbacks.
 */
public class NavigationDrawer extends Fragment {

    public interface Callbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private Callbacks callbacks;
    private DrawerLayout drawerLayout;
    private View fragmentContainerView;
    private ListView drawerListView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means a host activity that does not implement Callbacks fails with a
        // ClassCastException on attach.
        callbacks = (Callbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        drawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Titles, subtitles and icons are passed side by side, so their order must stay in step:
        // row 0 is the times section, row 4 wudu.
        drawerListView.setAdapter(new DrawerList(getActivity(),
                getResources().getStringArray(R.array.drawer_titles),
                getResources().getStringArray(R.array.drawer_subtitles),
                new int[]{R.drawable.icon_time, R.drawable.icon_note, R.drawable.icon_settings, R.drawable.icon_qibla, R.drawable.icon_wudu}));
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return drawerListView;
    }

    /**
     * Called by the activity once its layout is set; shows the first section.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The container view is looked up in the activity, so setUp only works after the activity
        // has set its content view.
        this.fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        // selectItem uses drawerListView, drawerLayout and fragmentContainerView, so setUp must
        // run after onCreateView and before any click can reach selectItem.
        selectItem(0);
    }

    /**
     * The row is checked before the drawer closes and before the activity is told, so the
     * highlight is already right when the new section appears.
     */
    private void selectItem(int position) {
        drawerListView.setItemChecked(position, true);
        drawerLayout.closeDrawer(fragmentContainerView);
        callbacks.onNavigationDrawerItemSelected(position);
    }
}
