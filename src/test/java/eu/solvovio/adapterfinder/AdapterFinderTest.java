/*
 * Drives the adapter finder under Robolectric as a user would: start opens a fresh
 * AdapterFinderActivity for each test, choose fills the type, DN and pipe end on the current
 * ChoosePipeFragment and taps Next, and results chains two choices to reach
 * AdapterResultsFragment. The tests then read tabs and rows through the Ui helpers to check
 * ranking, badges, combinations, compensation rings, special adapters, the details pages, Realm
 * instances left open and the no-results mail. The h1200dp qualifier gives a tall screen because
 * Ui.rows reads only rows the RecyclerView has laid out as children.
 */
package eu.solvovio.adapterfinder;

import static eu.solvovio.Ui.idle;
import static eu.solvovio.Ui.openRealms;
import static eu.solvovio.Ui.page;
import static eu.solvovio.Ui.rows;
import static eu.solvovio.Ui.tapRow;
import static eu.solvovio.Ui.texts;
import static eu.solvovio.Ui.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import eu.solvovio.R;
import eu.solvovio.Ui;
import eu.solvovio.model.Adapter;
import eu.solvovio.model.PipeType;
import eu.solvovio.pipedict.PipeDetailFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The adapter finder, run from its start as a user taps through it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AdapterFinderTest {

    /**
     * Kept so a test can recreate the activity as on rotation and fetch the new instance.
     */
    private ActivityController<AdapterFinderActivity> controller;
    private AdapterFinderActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AdapterFinderActivity.class).setup();
        activity = controller.get();
        // onCreate commits the first fragment asynchronously, so the looper must drain before the
        // fragment can be found.
        idle();
    }

    /** The texts of a row bound to one position and then recycled for another, as on scrolling. */
    private static List<String> rebound(View page, int first, int then) {
        RecyclerView list = page.findViewById(R.id.rv);
        // Creates a fresh holder for the view type of first, binds first and then then, as
        // recycling does; any view the first bind changed and the second did not reset shows in
        // the texts. Both positions should share a view type, since the holder is built for
        // first's.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, then);
        return texts(holder.itemView);
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            // The type spinner holds PipeType objects and the DN spinner Strings; any other item
            // would fail the cast.
            items.add(item instanceof PipeType ? ((PipeType) item).getTitle() : (String) item);
        }
        return items;
    }

    private void select(int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        // An item missing from the spinner gives index -1 here, so callers must pass the exact
        // shown text.
        spinner.setSelection(items(spinner).indexOf(item));
        idle();
    }

    private String field(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private void next() {
        activity.findViewById(R.id.btn_choosePipeFragmentNext).performClick();
        idle();
    }

    /** Chooses a pipe on the current screen and taps Next. */
    private void choose(String type, String dn, boolean socket) {
        // Order matters: the type fills the DN list, and the pipe end, chosen last, rewrites the
        // diameter fields, as choosePipesThenResults shows.
        select(R.id.choosePipeType, type);
        select(R.id.choosePipeDimen, dn);
        activity.findViewById(socket ? R.id.rb_pipeEndSocket : R.id.rb_pipeEndSpigot).performClick();
        idle();
        next();
    }

    private AdapterResultsFragment results(String type1, String dn1, boolean socket1, String type2, String dn2, boolean socket2) {
        choose(type1, dn1, socket1);
        choose(type2, dn2, socket2);
        // The cast fails with ClassCastException if either Next was refused and a chooser is still
        // on top.
        return (AdapterResultsFragment) top(activity);
    }

    private static String message(Dialog dialog) {
        // Reads the message view that alert dialogs keep under android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static List<String> row(View page, String title) {
        for (List<String> row : rows(page)) {
            if (row.contains(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title + " in " + rows(page));
    }

    @Test
    public void choosePipesThenResults() {
        Spinner types = activity.findViewById(R.id.choosePipeType);
        // Index 0 is the manual entry, type 0; the rest are the pipe types in the bundled data.
        assertEquals(Arrays.asList("Other pipe / enter dimensions", "Cast iron drain pipe", "PP house drain pipe",
                "PVC-U sewer pipe", "Vitrified clay pipe"), items(types));
        // type 0: the user types both diameters
        assertFalse(activity.findViewById(R.id.choosePipeDimen).isEnabled());
        assertEquals("", field(R.id.ed_insideDiameter));
        // Next with both fields empty must raise the both-zero error instead of moving on.
        next();
        assertEquals(activity.getString(R.string.adapterfinder_pipe_diameters_error_message_both_zero),
                message(ShadowDialog.getLatestDialog()));

        select(R.id.choosePipeType, "Vitrified clay pipe");
        assertEquals(Arrays.asList("100", "150", "200"), items(activity.findViewById(R.id.choosePipeDimen)));
        // Choosing a type fills the fields from its first DN with the default end: 100.0 inside
        // and 131.0 outside for clay DN100.
        assertEquals("100.0", field(R.id.ed_insideDiameter));
        assertEquals("131.0", field(R.id.ed_outsideDiameter));
        select(R.id.choosePipeDimen, "150");
        // Choosing DN150 pops a dialog whose text includes its tolerance, -3/+3 mm.
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("-3/+3 mm"));
        select(R.id.choosePipeDimen, "100");
        activity.findViewById(R.id.rb_pipeEndSocket).performClick();
        idle();
        // Switching to socket rewrites the fields to 132.0 and 156.0.
        assertEquals("132.0", field(R.id.ed_insideDiameter));
        assertEquals("156.0", field(R.id.ed_outsideDiameter));

        ((EditText) activity.findViewById(R.id.ed_insideDiameter)).setText("160");
        // Inside 160 exceeds outside 156, so Next refuses with the iq-gt-aq error, the first
        // chooser stays on top and the drawer indicator stays on.
        next();
        assertEquals(activity.getString(R.string.adapterfinder_pipe_diameters_error_message_iq_gt_aq),
                message(ShadowDialog.getLatestDialog()));
        assertTrue(top(activity) instanceof ChoosePipeFragment);
        assertTrue(activity.mToggle.isDrawerIndicatorEnabled());

        ((EditText) activity.findViewById(R.id.ed_insideDiameter)).setText("132");
        // With inside back at 132, Next pushes the second chooser, which turns the indicator off;
        // back restores it, and Next pushes the second chooser again.
        next();
        ChoosePipeFragment second = (ChoosePipeFragment) top(activity);
        assertFalse(activity.mToggle.isDrawerIndicatorEnabled());
        activity.onBackPressed();
        idle();
        assertTrue(activity.mToggle.isDrawerIndicatorEnabled());
        next();
        choose("PVC-U sewer pipe", "100", false);
        assertTrue(top(activity) instanceof AdapterResultsFragment);
        // The results screen retitles the activity.
        assertEquals("Solutions", activity.getTitle().toString());
    }

    @Test
    public void resultsRankedWithBadges() {
        // Clay DN100 socket to PVC-U DN100 spigot must rank AF-1101 first with the optimal badge,
        // AF-1102 second with the workaround badge and AF-1201 third with neither.
        AdapterResultsFragment results = results("Vitrified clay pipe", "100", true, "PVC-U sewer pipe", "100", false);
        View inside = page(results, AdapterResultsFragment.INSIDE_ADAPTERS_TAB);
        List<List<String>> rows = rows(inside);
        assertEquals(Arrays.asList("AF-1101", "Rubber adapter clay DN100 / 110", "132mm - 110mm", "Tight up to 0.5 bar",
                "Optimal solution"), rows.get(0));
        assertEquals("AF-1102", rows.get(1).get(0));
        assertTrue(rows.get(1).contains("Workaround solution"));
        assertFalse(rows.get(1).contains("Optimal solution"));
        assertEquals("AF-1201", rows.get(2).get(0));
        // Binding row 1 over row 0's holder must swap the badge, and row 2 over row 1's must clear
        // it, so each bind has to set both badges afresh.
        List<String> recycled = rebound(inside, 0, 1);
        assertTrue(recycled.contains("Workaround solution"));
        assertFalse(recycled.contains("Optimal solution"));
        recycled = rebound(inside, 1, 2);
        assertFalse(recycled.contains("Workaround solution"));
        assertFalse(recycled.contains("Optimal solution"));

        // A bare options item sent through onMenuItemSelected must open a dialog explaining the
        // workaround badge.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.adapterfinder_solutions_workaround_text)));
    }

    @Test
    public void combinationWhenNoSingleInsideAdapter() {
        // At clay DN150 socket no single inside adapter fits, so the first row combines AF-1103
        // with AF-1104 and carries the optimal badge, which a rebind to row 1 must drop.
        AdapterResultsFragment results = results("Vitrified clay pipe", "150", true, "PVC-U sewer pipe", "100", false);
        List<String> combination = rows(page(results, AdapterResultsFragment.INSIDE_ADAPTERS_TAB)).get(0);
        assertEquals("AF-1103", combination.get(0));
        assertTrue(combination.contains("AF-1104"));
        assertTrue(combination.contains("Optimal solution"));
        assertFalse(rebound(page(results, AdapterResultsFragment.INSIDE_ADAPTERS_TAB), 0, 1).contains("Optimal solution"));
    }

    @Test
    public void outsideAdaptersWithCompensationRingsAndSpecialAdapters() throws Exception {
        // a second coupling that fits less well, so it is neither first nor optimal
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The JSON keys are Adapter's field names, which createAllFromJson maps onto its columns.
        realm.createAllFromJson(Adapter.class, new JSONArray("[{id: 2202, title: 'AF-2202', catId: 1468, typeId: 1546,"
                + " name: 'Coupling', image: 'AF-2201.jpg', valueA: '124-134', valueB: '100-112', weight: '0.600',"
                + " span_a_from: 124, span_a_to: 134, span_b_from: 100, span_b_to: 112, toleranz_aussen: '0/0',"
                + " tol_out_1_from: 0, tol_out_1_to: 0, tol_out_2_from: 0, tol_out_2_to: 0, toleranz_innen: '-1/+1',"
                + " tol_in_1_from: -1, tol_in_1_to: 1, tol_in_2_from: 0, tol_in_2_to: 0}]"));
        // outside diameters 125 and 110 differ by more than 10: a 2B Plus with one 8 mm ring
        AdapterResultsFragment results = results("PVC-U sewer pipe", "125", false, "Cast iron drain pipe", "100", false);
        View outside = page(results, AdapterResultsFragment.OUTSIDE_ADAPTERS_TAB);
        // The bundled coupling AF-2201 stays first and the added AF-2202 lands third with no
        // optimal badge, while the ring solution appears as AF-2102-125/110 with the 8 mm ring in
        // its name.
        assertEquals("AF-2201", rows(outside).get(0).get(0));
        assertEquals("AF-2202", rows(outside).get(2).get(0));
        assertFalse(rebound(outside, 0, 2).contains("Optimal solution"));
        assertEquals(Arrays.asList("AF-2102-125/110", "Hose adapter 2B 100-130 Plus incl. 8 mm", "125mm - 110mm",
                "Tight up to 2.5 bar", "Optimal solution"), row(outside, "AF-2102-125/110"));
        // The same pair also has an inside adapter, with AF-1102 first.
        assertEquals("AF-1102", rows(page(results, AdapterResultsFragment.INSIDE_ADAPTERS_TAB)).get(0).get(0));

        // Two backs pop the results and the second chooser, leaving the first chooser for a new
        // pair whose special tab lists AF-3201 before AF-3101.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        choose("PVC-U sewer pipe", "100", false);
        choose("Cast iron drain pipe", "100", false);
        List<List<String>> special = rows(page((AdapterResultsFragment) top(activity), AdapterResultsFragment.SPECIAL_ADAPTERS_TAB));
        assertEquals("AF-3201", special.get(0).get(0));
        assertEquals("AF-3101", special.get(1).get(0));
    }

    @Test
    public void screensCloseTheRealmInstancesTheyOpen() throws Exception {
        choose("Vitrified clay pipe", "100", true);
        // Baseline taken with the second chooser on top; the later steps open the results, each
        // tab, the details, their bridge and third page, and two backs return to that chooser, so
        // an equal count means each of those screens closed the Realm instances it opened.
        int open = openRealms();
        choose("PVC-U sewer pipe", "100", false);
        AdapterResultsFragment results = (AdapterResultsFragment) top(activity);
        page(results, AdapterResultsFragment.SPECIAL_ADAPTERS_TAB);
        tapRow(page(results, AdapterResultsFragment.INSIDE_ADAPTERS_TAB), "AF-1102");
        AdapterDetailsFragment details = (AdapterDetailsFragment) top(activity);
        Ui.bridge(page(details, 0), "getAdaptersDetailsString");
        page(details, 2);
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(top(activity) instanceof ChoosePipeFragment);
        assertEquals(open, openRealms());
    }

    @Test
    public void noResultsRowStartsMailNamingBothPipes() {
        // PP DN40 spigot to clay DN200 spigot has no adapter in any of the three tabs, each
        // showing only the no-results row.
        AdapterResultsFragment results = results("PP house drain pipe", "40", false, "Vitrified clay pipe", "200", false);
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(Arrays.asList(Arrays.asList(activity.getString(R.string.adapterfinder_results_no_results))),
                    rows(page(results, tab)));
        }
        // rebuilt as on rotation: the pages read their lists again from the same arguments
        controller.recreate();
        activity = controller.get();
        idle();
        results = (AdapterResultsFragment) top(activity);
        // The tap after recreation starts the mail through BaseActivity.sendNoResultsFoundMail.
        tapRow(page(results, AdapterResultsFragment.OUTSIDE_ADAPTERS_TAB), activity.getString(R.string.adapterfinder_results_no_results));

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.no_results_mail_address), mail.getDataString());
        // Each pipe reads as type title, DN, end, then inside and outside diameter; a pipe typed
        // in by hand would show '-' for its DN.
        String pipe1 = "PP house drain pipe DN40 spigot, inside 36.4 mm, outside 40.0 mm";
        String pipe2 = "Vitrified clay pipe DN200 spigot, inside 200.0 mm, outside 242.0 mm";
        assertEquals("No adapter found: " + pipe1 + " / " + pipe2, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Pipe 2: " + pipe2));
    }

    @Test
    public void adapterDetailsSpecsManualAndPipes() throws Exception {
        AdapterResultsFragment results = results("PVC-U sewer pipe", "125", false, "Cast iron drain pipe", "100", false);
        // Opens the details of the ring solution for PVC-U DN125 spigot to cast iron DN100 spigot.
        tapRow(page(results, AdapterResultsFragment.OUTSIDE_ADAPTERS_TAB), "AF-2102-125/110");
        AdapterDetailsFragment details = (AdapterDetailsFragment) top(activity);
        assertEquals("Hose adapter 2B 100-130 Plus incl. 8 mm", ((TextView) details.getView().findViewById(R.id.detail_title)).getText().toString());
        // The activity title becomes the article name, while the view shows the adapter's title.
        assertEquals("AF-2102-125/110", activity.getTitle().toString());
        // the 2B Plus has no pipes tab, but installation steps
        assertEquals(2, ((android.support.v4.view.ViewPager) details.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
        View specs = page(details, 0);
        assertEquals("file:///android_asset/html/adapter-details-productdetails.html", Ui.loadedUrl(specs));
        // getAdaptersDetailsString returns JSON whose keys the page's script reads; value_a '125'
        // comes labelled 'Clamp range A'.
        JSONObject json = new JSONObject(Ui.bridge(specs, "getAdaptersDetailsString"));
        assertEquals("AF-2102-125/110", json.getString("article_name"));
        assertEquals("125", json.getString("value_a"));
        assertEquals("Clamp range A", json.getString("value_a_text"));
        // the details as edited for the rings
        assertEquals("125.0", json.getString("dimens_span_a"));
        assertTrue(json.getString("article_label").endsWith("incl. 8 mm"));
        // The type image resolves to a CAD picture in the product-types assets.
        assertEquals("file:///android_asset/product-types/CAD/CSC-mit-1-Ausgleichsring-CAD.jpg", Ui.bridge(specs, "getAdapterTypeImage"));
        List<List<String>> steps = rows(page(details, 1));
        // The steps page opens with the problem row, then numbered solution steps out of four.
        assertEquals(Arrays.asList("Problem", "The outer Ø differ by more than 10 mm."), steps.get(0));
        assertEquals("Solution 1/4", steps.get(1).get(0));

        // an inside adapter also lists the pipes it fits, by pipe category
        activity.onBackPressed();
        idle();
        tapRow(page((AdapterResultsFragment) top(activity), AdapterResultsFragment.INSIDE_ADAPTERS_TAB), "AF-1102");
        details = (AdapterDetailsFragment) top(activity);
        View pipes = page(details, 2);
        // Pipes come grouped under a category header row, and tapping a pipe opens its entry in
        // the pipe dictionary.
        assertEquals(Arrays.asList("Plastic pipes"), rows(pipes).get(0));
        tapRow(pipes, "PVC-U sewer pipe");
        assertTrue(top(activity) instanceof PipeDetailFragment);
    }
}
