/*
 * Shows the launcher screen. onCreate builds a vertical staggered grid in code, fills it from the
 * kiosk adapter and makes the grid the whole content view. The options menu has one action, always
 * shown, that opens the archive search. onOptionsItemSelected handles every item the same way, and
 * onCreateOptionsMenu adds only that one.
 */
package com.velrotor.areader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velrotor.reader.ArchiveSearchActivity;
import com.velrotor.reader.BaseActivity;
import com.velrotor.reader.R;
import com.velrotor.reader.base.utils.Screen;

import java.util.Collections;

/**
 * The launcher screen: the kiosk grid, with the archive search in the menu.
 */
public class KioskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView kiosk = new RecyclerView(this);
        // The column count follows Screen.isTablet: three columns when the smallest screen width
        // is at least 600dp, otherwise two.
        kiosk.setLayoutManager(new StaggeredGridLayoutManager(Screen.isTablet() ? 3 : 2, StaggeredGridLayoutManager.VERTICAL));
        kiosk.setAdapter(new WZKioskContentAdapter(this, null, Collections.emptyList(), Collections.emptyList(),
            Collections.emptyList(), false, null, false, null));
        setContentView(kiosk);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the only menu item and keeps it in the action bar at all times; returning true
        // makes the menu show.
        menu.add(R.string.archive_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item id is checked, so whichever item is chosen, the archive search opens.
        startActivity(new Intent(this, ArchiveSearchActivity.class));
        return true;
    }
}
