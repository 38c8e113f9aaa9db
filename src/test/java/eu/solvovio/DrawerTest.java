/*
 * Robolectric tests of BaseActivity's drawer seen from the catalogue screen: each menu item must
 * start its activity, the About items with their own id in navId, and the home arrow must go back
 * one level while a sub-level has the drawer indicator off.
 */
package eu.solvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import eu.solvovio.about.AboutActivity;
import eu.solvovio.adapterfinder.AdapterFinderActivity;
import eu.solvovio.catalog.CatalogActivity;
import eu.solvovio.pipedict.PipeDictionaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Each drawer item opens its screen; on a sub-level the home arrow goes back. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void eachItemOpensItsScreen() {
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // onPostCreate checks the item the screen stored in navItemID.
        assertEquals(true, menu.findItem(R.id.nav_catalog).isChecked());

        int[] ids = {R.id.nav_start_screen, R.id.nav_adapterfinder, R.id.nav_catalog, R.id.nav_pipedictionary,
                R.id.nav_aboutus, R.id.nav_legal, R.id.nav_privacy, R.id.nav_contact};
        Class<?>[] screens = {StartScreenActivity.class, AdapterFinderActivity.class, CatalogActivity.class,
                PipeDictionaryActivity.class, AboutActivity.class, AboutActivity.class, AboutActivity.class, AboutActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // performIdentifierAction reaches onNavigationItemSelected; getNextStartedActivity
            // takes the intent off the shadow's queue, so each pass reads only the intent its own
            // item started.
            menu.performIdentifierAction(ids[i], 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Indexes 4 to 7 are the About items, which share AboutActivity and tell it the page
            // through navId.
            if (i >= 4) {
                assertEquals(ids[i], started.getIntExtra("navId", -1));
            }
        }
    }

    @Test
    public void homeArrowGoesBackOnASubLevel() {
        CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        Ui.idle();
        // Tapping a catalogue row pushes a sub-level whose fragment turns the drawer indicator
        // off.
        Ui.tapRow(Ui.top(activity).getView(), "Special adapters");
        assertFalse(activity.mToggle.isDrawerIndicatorEnabled());

        // While its indicator is off the toggle does not take the home item, so BaseActivity calls
        // onBackPressed and the back stack returns to the catalogue.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Ui.idle();
        assertEquals("Catalogue", activity.getTitle().toString());
        assertTrue(activity.mToggle.isDrawerIndicatorEnabled());

        // at the top level the same arrow is the drawer's, and does not leave the screen
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Ui.idle();
        assertFalse(activity.isFinishing());
    }
}
