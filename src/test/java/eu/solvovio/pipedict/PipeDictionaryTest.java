/*
 * A Robolectric test walks PipeDictionaryActivity from a flat list of category headers and pipe
 * types into one pipe type. That type's pager holds a list of its pipes and a specs web page. It
 * then goes into one pipe, whose pager holds a specs page and the matching adapters, opens one
 * adapter's details and backs out to the start. Pages are read through the Ui helpers: list rows,
 * the URL a web view loaded, and strings returned by its JavaScript bridge methods. The whole
 * class runs with the h2000dp qualifier, and a German run checks the translated labels and asset
 * paths.
 */
package eu.solvovio.pipedict;

import static eu.solvovio.Ui.bridge;
import static eu.solvovio.Ui.idle;
import static eu.solvovio.Ui.loadedUrl;
import static eu.solvovio.Ui.openRealms;
import static eu.solvovio.Ui.page;
import static eu.solvovio.Ui.rows;
import static eu.solvovio.Ui.tapRow;
import static eu.solvovio.Ui.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import eu.solvovio.R;
import eu.solvovio.adapterfinder.AdapterDetailsFragment;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pipe types by category, a type's pipes and specs, a pipe's specs and adapters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PipeDictionaryTest {

    @Test
    public void typesPipesSpecsAndAdapters() throws Exception {
        PipeDictionaryActivity activity = Robolectric.buildActivity(PipeDictionaryActivity.class).setup().get();
        idle();
        assertEquals("Pipe dictionary", activity.getTitle().toString());
        // Category headers and pipe types share one list of single-text rows, each header placed
        // before its types.
        List<List<String>> types = rows(top(activity).getView());
        assertEquals(Arrays.asList(Arrays.asList("Plastic pipes"), Arrays.asList("Other pipe / enter dimensions"),
                Arrays.asList("PP house drain pipe"), Arrays.asList("PVC-U sewer pipe"), Arrays.asList("Vitrified clay pipes"),
                Arrays.asList("Vitrified clay pipe"), Arrays.asList("Cast iron pipes"), Arrays.asList("Cast iron drain pipe")), types);

        tapRow(top(activity).getView(), "PVC-U sewer pipe");
        Fragment type = top(activity);
        assertEquals("PVC-U sewer pipe", ((TextView) type.getView().findViewById(R.id.detail_title)).getText().toString());
        // After the tap the type's name goes into detail_title and the activity title shows its
        // material group.
        assertEquals("Plastic", activity.getTitle().toString());
        assertFalse(activity.mToggle.isDrawerIndicatorEnabled());
        // On the type's pager, page 1 is the specs web view and page 0 is the list of pipes.
        View typeSpecs = page(type, 1);
        assertEquals("file:///android_asset/html/pipetype-detail-specs.html", loadedUrl(typeSpecs));
        // The bridge method returns a JSON string, which the test parses to read material_name.
        assertEquals("PVC-U", new JSONObject(bridge(typeSpecs, "getPipeTypeDetails")).getString("material_name"));
        View pipes = page(type, 0);
        assertEquals(Arrays.asList("DN100 (spigot)"), rows(pipes).get(0));
        assertEquals(Arrays.asList("DN100 (socket)"), rows(pipes).get(1));

        tapRow(pipes, "DN100 (spigot)");
        Fragment pipe = top(activity);
        assertEquals("DN100 (spigot)", ((TextView) pipe.getView().findViewById(R.id.detail_title)).getText().toString());
        View pipeSpecs = page(pipe, 0);
        assertEquals("file:///android_asset/html/pipe-detail-specs.html", loadedUrl(pipeSpecs));
        int open = openRealms();
        assertEquals(110.0, new JSONObject(bridge(pipeSpecs, "getPipeDetails")).getDouble("pipe_out_diameter"), 0);
        assertEquals(open, openRealms());
        // The CAD image comes back as a plain asset URL, not as JSON.
        assertEquals("file:///android_asset/pipe-types/CAD/CAD-Spitzende.jpg", bridge(pipeSpecs, "getPipeCadImage"));
        View adapters = page(pipe, 1);
        List<List<String>> rows = rows(adapters);
        // The adapter list starts with the Inside header row, followed by that section's adapters.
        assertEquals(Arrays.asList("Inside adapters"), rows.get(0));
        // ranked by how well the pipe sits in the side that it fits
        assertEquals(Arrays.asList("AF-1101", "AF-1103", "AF-1102", "AF-1201"),
                Arrays.asList(rows.get(1).get(0), rows.get(2).get(0), rows.get(3).get(0), rows.get(4).get(0)));
        // The Outside and Special headers are required to be present, but their positions are left
        // open.
        assertTrue(rows.contains(Arrays.asList("Outside adapters")));
        assertTrue(rows.contains(Arrays.asList("Special adapters")));
        // on this sub-level the home arrow goes back
        assertFalse(activity.mToggle.isDrawerIndicatorEnabled());

        tapRow(adapters, "AF-1101");
        assertTrue(top(activity) instanceof AdapterDetailsFragment);
        // Three back presses leave the adapter details, then the pipe, then the type, which
        // returns to the top list with the drawer indicator back on.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(activity.mToggle.isDrawerIndicatorEnabled());
        assertEquals("Pipe dictionary", activity.getTitle().toString());
    }

    @Test
    @Config(qualifiers = "de-h2000dp")
    public void germanPipeDictionary() {
        PipeDictionaryActivity activity = Robolectric.buildActivity(PipeDictionaryActivity.class).setup().get();
        idle();
        // The German run goes through the same levels and expects the translated names and the
        // html/de asset paths.
        assertEquals(Arrays.asList("Kunststoffrohre"), rows(top(activity).getView()).get(0));
        tapRow(top(activity).getView(), "PVC-U Kanalrohr");
        assertEquals("file:///android_asset/html/de/pipetype-detail-specs.html", loadedUrl(page(top(activity), 1)));
        tapRow(page(top(activity), 0), "DN100 (Muffe)");
        assertEquals("file:///android_asset/html/de/pipe-detail-specs.html", loadedUrl(page(top(activity), 0)));
    }
}
