package eu.solvovio.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.ViewGroup;

import eu.solvovio.R;
import eu.solvovio.StartScreenActivity;
import eu.solvovio.about.AboutActivity;
import eu.solvovio.adapterfinder.AdapterFinderActivity;
import eu.solvovio.adapterfinder.data.ChosenPipe;
import eu.solvovio.catalog.CatalogActivity;
import eu.solvovio.model.PipeType;
import eu.solvovio.pipedict.PipeDictionaryActivity;

import io.realm.Realm;

/**
 * Base of every screen: the navigation drawer around the screen's own layout, the drawer toggle
 * in the action bar, the Realm of the screen and the fragment transactions between levels.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /** The drawer item of this screen; subclasses set it after setContentView. */
    protected int navItemID;

    /** Fragments turn its drawer indicator off on sub-levels, where the home arrow goes back. */
    public ActionBarDrawerToggle mToggle;

    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /** Puts the screen's layout into the drawer layout's content frame. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.content_frame), true);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);

        mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mToggle.syncState();
        mNavigationView.setCheckedItem(navItemID);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // With the drawer indicator off the home arrow goes back one level.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        mDrawerLayout.closeDrawer(GravityCompat.START);

        Intent intent;
        switch (item.getItemId()) {
            case R.id.nav_start_screen:
                intent = new Intent(this, StartScreenActivity.class);
                break;
            case R.id.nav_adapterfinder:
                intent = new Intent(this, AdapterFinderActivity.class);
                break;
            case R.id.nav_catalog:
                intent = new Intent(this, CatalogActivity.class);
                break;
            case R.id.nav_pipedictionary:
                intent = new Intent(this, PipeDictionaryActivity.class);
                break;
            default:
                // about us, legal, privacy and contact share one screen that picks the page by id
                intent = new Intent(this, AboutActivity.class).putExtra("navId", item.getItemId());
                break;
        }
        startActivity(intent);
        return true;
    }

    public Realm getRealm() {
        return realm;
    }

    /** Replaces the current level with the given fragment and puts it on the back stack. */
    public void performFragmentTransaction(Fragment fragment, String backStackName) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.appear_from_right, R.anim.disappear_to_left,
                        R.anim.appear_from_left, R.anim.disappear_to_right)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(backStackName)
                .commit();
    }

    /** Starts an e-mail that names both pipes for which no adapter was found. */
    public void sendNoResultsFoundMail(ChosenPipe firstPipe, ChosenPipe secondPipe) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + getString(R.string.no_results_mail_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.no_results_mail_subject,
                describePipe(firstPipe), describePipe(secondPipe)));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.no_results_mail_text,
                describePipe(firstPipe), describePipe(secondPipe)));
        startActivity(intent);
    }

    private String describePipe(ChosenPipe pipe) {
        String end = getString(pipe.getRe().equals("M") ? R.string.adapterfinder_choose_pipe_end_socket
                : R.string.adapterfinder_choose_pipe_end_spigot);
        PipeType type = realm.where(PipeType.class).equalTo("id", pipe.getTypeId()).findFirst();
        // pipes typed in by hand (type 0) have no DN
        return getString(R.string.no_results_mail_pipe, type.getTitle(), pipe.getDn() != null ? pipe.getDn() : "-",
                end, pipe.getIq(), pipe.getAq());
    }
}
