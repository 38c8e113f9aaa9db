/*
 * Hosts the catalog browser. It marks the catalog entry in the navigation and puts a top-level
 * BrowseAdaptersFragment, created with no arguments so it lists categories, into
 * fragment_container.
 */
package eu.solvovio.catalog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import eu.solvovio.R;
import eu.solvovio.ui.BaseActivity;

public class CatalogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);

        // set menu item selected
        navItemID = R.id.nav_catalog;

        // On recreation the fragment manager restores the shown fragment and back stack itself, so
        // adding one here would place a second fragment in the container.
        if (savedInstanceState == null) {
            BrowseAdaptersFragment browseAdaptersFragment = new BrowseAdaptersFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_container, browseAdaptersFragment);
            ft.commit();
        }
    }
}
