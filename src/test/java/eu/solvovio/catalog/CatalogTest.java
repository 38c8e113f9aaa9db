/*
 * Robolectric tests walk CatalogActivity down its levels: categories, then a category's adapter
 * types, then a type's adapters, then one adapter's details. They tap rows through the Ui helpers
 * and read back the top fragment's rows and the activity title. Back presses, each followed by
 * idle(), pop one level at a time and must restore the earlier title and the drawer indicator. A
 * German run checks the translated labels and the detail page's asset path. The last test expects
 * the list adapter to reject a parent level it does not know.
 */
package eu.solvovio.catalog;

import static eu.solvovio.Ui.idle;
import static eu.solvovio.Ui.rows;
import static eu.solvovio.Ui.tapRow;
import static eu.solvovio.Ui.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import eu.solvovio.Ui;
import eu.solvovio.adapterfinder.AdapterDetailsFragment;
import eu.solvovio.catalog.data.BrowseAdaptersItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The catalogue, level by level. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    /**
     * Each test assigns this field, and it must be set before shown() is called.
     */
    private CatalogActivity activity;

    /**
     * Returns the view of whatever fragment is on top right now, so callers ask again after every
     * tap instead of keeping an old view.
     */
    private View shown() {
        return top(activity).getView();
    }

    @Test
    public void categoriesTypesAdaptersAndBack() {
        activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        // Runs pending main-looper work, so the fragments committed during setup exist before
        // their rows are read.
        idle();
        assertEquals(Arrays.asList(Arrays.asList("Inside adapters"), Arrays.asList("Outside adapters"),
                Arrays.asList("Special adapters")), rows(shown()));
        assertEquals("Catalogue", activity.getTitle().toString());

        tapRow(shown(), "Outside adapters");
        assertEquals("Outside adapters", activity.getTitle().toString());
        assertFalse(activity.mToggle.isDrawerIndicatorEnabled());
        assertEquals(Arrays.asList("Hose adapter type 2B"), rows(shown()).get(0));

        tapRow(shown(), "Hose adapter type 2B");
        // sorted by span_a_from
        assertEquals(Arrays.asList("AF-2101", "Clamp range A: 48-62", "Clamp range B: 48-62"), rows(shown()).get(0));
        assertEquals("AF-2102", rows(shown()).get(1).get(0));
        assertEquals("AF-2103", rows(shown()).get(2).get(0));

        tapRow(shown(), "AF-2102");
        assertTrue(top(activity) instanceof AdapterDetailsFragment);
        assertEquals("AF-2102", activity.getTitle().toString());

        activity.onBackPressed();
        idle();
        assertEquals("Hose adapter type 2B", activity.getTitle().toString());
        // The three back presses go from details to the type's adapters, then to the category's
        // types, then to the categories.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        assertEquals("Catalogue", activity.getTitle().toString());
        assertTrue(activity.mToggle.isDrawerIndicatorEnabled());
    }

    @Test
    @Config(qualifiers = "de")
    public void germanCatalogue() {
        activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        idle();
        assertEquals(Arrays.asList("Innenadapter"), rows(shown()).get(0));
        assertEquals("Katalog", activity.getTitle().toString());
        tapRow(shown(), "Innenadapter");
        tapRow(shown(), "Gummiadapter");
        tapRow(shown(), "AF-1101");
        // The German locale makes the first detail page load from the html/de asset folder.
        assertEquals("file:///android_asset/html/de/adapter-details-productdetails.html",
                Ui.loadedUrl(Ui.page(top(activity), 0)));
    }

    @Test(expected = IllegalStateException.class)
    public void unknownParentLevelThrows() {
        activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        // The parent level given is String.class.toString(), and constructing the adapter with it
        // is expected to throw IllegalStateException.
        new BrowseAdaptersAdapter(new BrowseAdaptersItem(1, "", "", null, String.class.toString(), null), activity);
    }
}
