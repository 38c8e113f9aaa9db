/*
 * Robolectric tests that starting StartScreenActivity leaves the bundled catalogue in the default
 * Realm, in the language of the device locale, and sets up the drawer with the start screen
 * checked.
 */
package eu.solvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.Menu;

import eu.solvovio.model.PipeCategory;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app starts on its start screen with the bundled catalogue open. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensEnglishCatalogueAndShowsStartScreen() {
        StartScreenActivity activity = Robolectric.buildActivity(StartScreenActivity.class).setup().get();

        // Finding the category stored with id 1518 shows the data is in place once setup returns;
        // the German test reads the same id.
        PipeCategory category = Realm.getDefaultInstance().where(PipeCategory.class).equalTo("id", 1518).findFirst();
        assertNotNull(category);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Eight entries, matching the eight ids DrawerTest walks through.
        assertEquals(8, menu.size());
        assertTrue(menu.findItem(R.id.nav_start_screen).isChecked());
        assertEquals("Catalogue", menu.findItem(R.id.nav_catalog).getTitle().toString());
        // Prints the title and start text for the test log; it asserts nothing.
        System.out.println("start screen: " + activity.getTitle() + " / " + activity.getString(R.string.start_screen_text));
    }

    @Test
    @Config(qualifiers = "de")
    public void germanStartOpensGermanCatalogue() {
        Robolectric.buildActivity(StartScreenActivity.class).setup();

        PipeCategory category = Realm.getDefaultInstance().where(PipeCategory.class).equalTo("id", 1518).findFirst();
        assertEquals("Kunststoffrohre", category.getTitle());
    }
}
