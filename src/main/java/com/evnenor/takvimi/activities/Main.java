/*
 * Hosts the navigation drawer and swaps the screen's main content when a drawer item is picked.
 * Picks 0, 1, 3 and 4 each put a new fragment into the container, and pick 2 starts the
 * Preferences activity instead. onSectionAttached takes a bundle holding a "title" string and an
 * "index" int, keeps them as the action bar's title and icon, and then applies both. Until that
 * first call, the title is the activity's own title and no icon is set.
 */
package com.evnenor.takvimi.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.evnenor.takvimi.R;
import com.evnenor.takvimi.fragments.NavigationDrawer;
import com.evnenor.takvimi.fragments.Notices;
import com.evnenor.takvimi.fragments.Qibla;
import com.evnenor.takvimi.fragments.Times;
import com.evnenor.takvimi.fragments.Wudu;

public class Main extends AppCompatActivity implements NavigationDrawer.Callbacks {

    private NavigationDrawer navigationDrawer;
    private CharSequence actionBarTitle;
    private Drawable actionBarIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because the drawer fragment and the drawer layout
        // looked up below are declared in it.
        setContentView(R.layout.activity_main);

        actionBarTitle = getTitle();
        // The drawer is wired to the activity's drawer layout here; selections come back through
        // onNavigationDrawerItemSelected, which this class implements.
        navigationDrawer = (NavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawer.setUp(R.id.navigation_drawer, findViewById(R.id.drawer_layout));
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Positions 0, 1, 3 and 4 replace the container fragment; position 2 opens Preferences as
        // a separate activity.
        switch(position) {
            case 0:
                // Each fragment gets its drawer position and its title string. replace drops
                // whatever fragment the container held before.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new Times(position, getString(R.string.title_times))).commit();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new Notices(position, getString(R.string.title_notices))).commit();
                break;
            case 2:
                Intent intent = new Intent(this, Preferences.class);
                startActivity(intent);
                break;
            case 3:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new Qibla(position, getString(R.string.title_qibla))).commit();
                break;
            case 4:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new Wudu(position, getString(R.string.title_wudu))).commit();
                break;
        }
    }

    /**
     * A missing "index" reads as 0 and shows the time icon. An index outside 0–4 keeps the icon
     * from the previous call.
     */
    public void onSectionAttached(Bundle bundle) {
        actionBarTitle = bundle.getString("title");
        int index = bundle.getInt("index");

        switch(index) {
            case 0:
                actionBarIcon = getResources().getDrawable(R.drawable.icon_time);
                break;
            case 1:
                actionBarIcon = getResources().getDrawable(R.drawable.icon_note);
                break;
            case 2:
                actionBarIcon = getResources().getDrawable(R.drawable.icon_settings);
                break;
            case 3:
                actionBarIcon = getResources().getDrawable(R.drawable.icon_qibla);
                break;
            case 4:
                actionBarIcon = getResources().getDrawable(R.drawable.icon_wudu);
                break;
        }
        restoreActionBar();
    }

    /**
     * Re-applies the stored icon and title. With home shown, the icon from onSectionAttached
     * appears beside the title.
     */
    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(actionBarIcon);
        actionBar.setTitle(actionBarTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this activity.
        return false;
    }
}
