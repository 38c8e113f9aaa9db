/*
 * Robolectric tests run AdapterFinderMatcher over the bundled English Realm catalogue with pairs
 * of ChosenPipe values. They check which adapters land in the inside, outside and special lists,
 * and their titles, ids, images, flags and order. Each pipe comes from pipe(), where only the
 * category id, the inside and outside diameters and the end code vary. One test adds adapter types
 * and adapters inside a transaction and then cancels it, so the catalogue read by the other tests
 * stays the same.
 */
package eu.solvovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.solvovio.adapterfinder.data.AdapterItem;
import eu.solvovio.adapterfinder.data.ChosenPipe;
import eu.solvovio.model.Adapter;
import eu.solvovio.model.AdapterType;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The matching rules, through the matcher on the bundled English catalogue. */
@RunWith(RobolectricTestRunner.class)
public class AdapterFinderMatcherTest {

    /**
     * One default Realm per test instance, used by every matcher in that test and by the
     * transaction in endAndCategoryChecks.
     */
    private final Realm realm = Realm.getDefaultInstance();

    /**
     * new String makes a separate instance of the end code, so these tests fail if the matcher
     * compares end codes with == rather than by content.
     */
    private static ChosenPipe pipe(int catId, double iq, double aq, String end) {
        // an end read from the database is not the literal the chooser passes
        return new ChosenPipe(0, "pipe", catId, 11, "100", iq, aq, new String(end));
    }

    private AdapterFinderMatcher matcher(ChosenPipe pipe1, ChosenPipe pipe2) {
        // The second pipe may be null for a single-pipe search, as in
        // aSocketOnAnOutsideSideIsAWorkaround.
        return new AdapterFinderMatcher(pipe1, pipe2, realm, RuntimeEnvironment.getApplication());
    }

    private static List<String> titles(List<AdapterItem> items) {
        List<String> titles = new ArrayList<>();
        for (AdapterItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /**
     * Returns the first item with that type id, or null; assertNull on the result therefore means
     * no adapter of that type was offered at all.
     */
    private static AdapterItem ofType(List<AdapterItem> items, int typeId) {
        for (AdapterItem item : items) {
            if (item.getTypeId() == typeId) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void tenMillimetresSeparateType2BFrom2BPlus() {
        // Outside diameters 110 and 120 differ by 10 mm, which still gives the plain 2B type.
        List<AdapterItem> within = matcher(pipe(1518, 104, 110, "S"), pipe(1518, 113, 120, "S")).getOutsideAdapters();
        assertEquals("AF-2102", ofType(within, AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B).getTitle());
        assertNull(ofType(within, AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B_PLUS));

        // Outside diameters 110 and 121 differ by 11 mm, which gives only the Plus type.
        List<AdapterItem> beyond = matcher(pipe(1518, 104, 110, "S"), pipe(1518, 114, 121, "S")).getOutsideAdapters();
        assertNull(ofType(beyond, AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B));
        AdapterItem plus = ofType(beyond, AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B_PLUS);
        // The title adds both outside diameters, larger first, and the item is expected to carry
        // id 2079 and be marked optimal.
        assertEquals("AF-2102-121/110", plus.getTitle());
        assertEquals(2079, plus.getId());
        assertTrue(plus.isOptimalSolution());
    }

    @Test
    public void detailsTrimTheWeightWithoutLosingIt() throws Exception {
        AdapterItem hose = ofType(matcher(pipe(1518, 104, 110, "S"), pipe(1518, 113, 120, "S")).getOutsideAdapters(), 1549);
        hose.setWeight(12.3456);
        // 12.3456 shows as "12.345", cut to three decimals rather than rounded; asking a second
        // time gives the same text, so the stored weight is not replaced by the shortened value.
        assertEquals("12.345", new JSONObject(hose.getDetails()).getString("spec_weight"));
        assertEquals("12.345", new JSONObject(hose.getDetails()).getString("spec_weight"));
        hose.setWeight(2.0);
        // A weight with fewer decimals is shown as it is.
        assertEquals("2.0", new JSONObject(hose.getDetails()).getString("spec_weight"));
    }

    @Test
    public void compensationRingsByBandOfTheSmallerPipeAndClosestGap() {
        // 50..100: very small rings; half the difference 5.5 is closest to the 5 mm ring
        AdapterItem verySmall = ofType(matcher(pipe(1518, 46, 50, "S"), pipe(1518, 55, 61, "S")).getOutsideAdapters(), 1550);
        // Outside diameters 50 and 61 differ by 11, and half of that, 5.5, picks the single 5 mm
        // ring and the image with one ring.
        assertEquals("Hose adapter 2B 48-62 Plus incl. 5 mm", verySmall.getName());
        assertEquals("CSC-mit-1-Ausgleichsring.jpg", verySmall.getImage());
        // 100..250: small rings; half the difference 15 is closest to the 16 mm set of two rings
        AdapterItem small = ofType(matcher(pipe(1518, 150, 160, "S"), pipe(1518, 120, 130, "S")).getOutsideAdapters(), 1550);
        // Outside diameters 160 and 130 differ by 30, so half is 15; the title lists both
        // diameters, larger first, and side B starts at the smaller diameter, 130.
        assertEquals("AF-2103-160/130", small.getTitle());
        assertEquals("CSC-mit-2-Ausgleichsringen.jpg", small.getImage());
        assertEquals(130, small.getSpan_b_from(), 0);
        // below 50 no ring fits
        assertNull(ofType(matcher(pipe(1518, 41, 45, "S"), pipe(1518, 52, 58, "S")).getOutsideAdapters(), 1550));
    }

    @Test
    public void endAndCategoryChecks() throws Exception {
        // Doppelsteckadapter: no socket; Schnellverschlussstopfen: spigots of 20 mm and more
        ChosenPipe spigot = pipe(1518, 103.6, 110, "S");
        // Two spigots give both special adapters, AF-3201 first. A socket on the second pipe
        // removes both, and a 15 mm spigot removes only AF-3101.
        assertEquals("[AF-3201, AF-3101]", titles(matcher(spigot, pipe(1521, 103, 110, "S")).getSpecialAdapters()).toString());
        assertEquals("[]", titles(matcher(spigot, pipe(1521, 103, 110, "M")).getSpecialAdapters()).toString());
        assertEquals("[AF-3201]", titles(matcher(spigot, pipe(1521, 103, 15, "S")).getSpecialAdapters()).toString());

        realm.beginTransaction();
        realm.createAllFromJson(AdapterType.class, new JSONArray("[{id: 1483}, {id: 1482}]"));
        // GM allows 100..130 on both sides with a 0/0 outside tolerance, so outside diameters 110
        // and 120 both fit. UR takes 186..190 on side A and 160 on side B.
        realm.createAllFromJson(Adapter.class, new JSONArray("[{id: 9, title: 'GM', catId: 1468, typeId: 1483,"
                + " valueA: '100-130', valueB: '100-130', toleranz_innen: '-1/+1', toleranz_aussen: '0/0'},"
                + " {id: 8, title: 'UR', catId: 1467, typeId: 1482,"
                + " valueA: '186-190', valueB: '160', toleranz_innen: '-1/+1', toleranz_aussen: '-1/+1'}]"));
        // Gummimanschette: two plastic spigots
        assertTrue(titles(matcher(spigot, pipe(1518, 113, 120, "S")).getOutsideAdapters()).contains("GM"));
        assertFalse(titles(matcher(spigot, pipe(1520, 113, 120, "S")).getOutsideAdapters()).contains("GM"));
        assertFalse(titles(matcher(spigot, pipe(1518, 113, 120, "M")).getOutsideAdapters()).contains("GM"));
        // Übergangsrollring: exactly one side a socket of clay or cast iron
        ChosenPipe plasticSpigot = pipe(1518, 150.6, 160, "S");
        // UR appears only when the socket is category 1520 with an inside diameter of 188 and the
        // other side is a spigot; a 1518 socket or two sockets leave it out.
        assertTrue(titles(matcher(pipe(1520, 188, 216, "M"), plasticSpigot).getInsideAdapters()).contains("UR"));
        assertFalse(titles(matcher(pipe(1518, 188, 216, "M"), plasticSpigot).getInsideAdapters()).contains("UR"));
        assertFalse(titles(matcher(pipe(1520, 188, 216, "M"), pipe(1521, 150.6, 160, "M")).getInsideAdapters()).contains("UR"));
        // Cancelling rolls back GM, UR and their types.
        realm.cancelTransaction();
    }

    @Test
    public void aSocketOnAnOutsideSideIsAWorkaround() {
        List<AdapterItem> inside = matcher(pipe(1520, 132, 156, "M"), pipe(1518, 103.6, 110, "S")).getInsideAdapters();
        // The socket-and-spigot pair yields three inside adapters; the first is a regular solution
        // and the second is flagged as a workaround.
        assertEquals("[AF-1101, AF-1102, AF-1201]", titles(inside).toString());
        assertFalse(inside.get(0).isWorkaroundSolution());
        assertTrue(inside.get(1).isWorkaroundSolution());

        // a single pipe counts only without a workaround
        assertEquals("[AF-2102]", titles(matcher(pipe(1518, 110.4, 118, "S"), null).getOutsideAdapters()).toString());
        // The single spigot gets AF-2102, and the single socket gets nothing.
        assertEquals("[]", titles(matcher(pipe(1518, 110.4, 118, "M"), null).getOutsideAdapters()).toString());
    }

    @Test
    public void rankingOrder() {
        List<AdapterItem> inside = matcher(pipe(1520, 132, 156, "M"), pipe(1518, 103.6, 110, "S")).getInsideAdapters();
        // Inside results must come in non-decreasing ranking order.
        for (int i = 1; i < inside.size(); i++) {
            assertTrue(inside.get(i - 1).getRanking() <= inside.get(i).getRanking());
        }
        // outside: optimal ones first, the best ranked and the first hose adapter
        List<AdapterItem> outside = matcher(pipe(1518, 117.6, 125, "S"), pipe(1521, 103, 110, "S")).getOutsideAdapters();
        // The outside list is exactly these two items; the first has a strictly lower ranking, and
        // the second is the optimal hose adapter.
        assertEquals("[AF-2201, AF-2102-125/110]", titles(outside).toString());
        assertTrue(outside.get(0).getRanking() < outside.get(1).getRanking());
        assertTrue(outside.get(1).isOptimalSolution());
    }
}
