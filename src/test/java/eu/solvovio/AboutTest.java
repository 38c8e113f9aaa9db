/*
 * Robolectric tests that AboutActivity, opened with a navId extra like the one the drawer's
 * default branch sends, loads that item's HTML page from the app's assets and shows its title in
 * the action bar, in English by default and in German under the "de" qualifier.
 */
package eu.solvovio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import eu.solvovio.about.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The about pages load their HTML page with the item's title. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private AboutActivity open(int navId) {
        Intent intent = new Intent().putExtra("navId", navId);
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    private String loadedUrl(AboutActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl();
    }

    @Test
    public void eachItemLoadsItsPage() {
        // Parallel arrays: ids[i] must load pages[i] and show titles[i], each on a freshly built
        // activity.
        int[] ids = {R.id.nav_aboutus, R.id.nav_legal, R.id.nav_privacy, R.id.nav_contact};
        String[] pages = {"about-us", "legal", "privacy", "contact"};
        String[] titles = {"About us", "Legal notice", "Privacy", "Contact"};
        for (int i = 0; i < ids.length; i++) {
            AboutActivity activity = open(ids[i]);
            assertEquals("file:///android_asset/html/" + pages[i] + ".html", loadedUrl(activity));
            assertEquals(titles[i], activity.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    @Config(qualifiers = "de")
    public void germanLoadsGermanPage() {
        AboutActivity activity = open(R.id.nav_privacy);
        // German pages sit in an html/de folder under the same file name, and the title comes from
        // the German resources.
        assertEquals("file:///android_asset/html/de/privacy.html", loadedUrl(activity));
        assertEquals("Datenschutz", activity.getSupportActionBar().getTitle().toString());
    }
}
