/*
 * Decides which stored adapters fit one or two chosen pipes, and which stored pipes fit one chosen
 * adapter. The pipe constructor loads the inside, outside and special adapter lists from Realm,
 * adding hand-built size variants for a few inside titles. Each get method then wraps adapters in
 * AdapterItems and sends them through matchesDispatch, which applies a per-type rule on pipe ends
 * and categories before handing off to matchesPipes or adapterFitsPipes for the size and tolerance
 * test. Those tests write a ranking and a workaround flag onto the item. The pipe fields are
 * shared state: a null pipe2 selects single-pipe behaviour, and getPipes reassigns pipe1 for each
 * stored pipe.
 */
package eu.solvovio.util;

import android.content.Context;

import eu.solvovio.R;
import eu.solvovio.adapterfinder.InsideOutsideRule;
import eu.solvovio.adapterfinder.Tolerance;
import eu.solvovio.adapterfinder.data.AdapterCombination;
import eu.solvovio.adapterfinder.data.AdapterItem;
import eu.solvovio.adapterfinder.data.ChosenPipe;
import eu.solvovio.adapterfinder.data.RingItem;
import eu.solvovio.model.Adapter;
import eu.solvovio.model.AdapterType;
import eu.solvovio.model.CompensationRing;
import eu.solvovio.model.Pipe;
import eu.solvovio.model.PipeType;
import eu.solvovio.pipedict.data.PipeItem;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains the logic to determine if adapters match to the selected pipes.
 */
public class AdapterFinderMatcher {

    /**
     * Set only by the single-adapter constructor, through a Realm id lookup; findFirst yields null
     * when no adapter has that id.
     */
    private Adapter adapter;
    /**
     * Used for every query in this class, including the type-field merges, the compensation ring
     * list and the pipe type image lookup.
     */
    private Realm realm;
    /**
     * Filled only by the single-adapter constructor; getPipes tests the adapter against each entry
     * in turn.
     */
    private List<Pipe> realmPipes;
    /**
     * Holds the category 1467 adapters followed by their generated variants; it is filled only by
     * fetchAllAdaptersFromRealm, so it stays empty with the single-adapter constructor.
     */
    private List<Adapter> realmInsideAdapters = new ArrayList<>();
    private List<Adapter> realmOutsideAdapters = new ArrayList<>();
    private List<Adapter> realmSpecialAdapters = new ArrayList<>();

    /**
     * Read by nearly every rule method; pipe2 being null is the signal for single-pipe matching
     * throughout the class.
     */
    private ChosenPipe pipe1;
    private ChosenPipe pipe2;

    /**
     * Needed only to fetch the localized "incl" word when a hose adapter with compensation rings
     * is built; the single-adapter constructor leaves it unset.
     */
    private Context context;

    public AdapterFinderMatcher(ChosenPipe pipe1, ChosenPipe pipe2, Realm realm, Context context) {
        this.realm = realm;
        this.pipe1 = pipe1;
        this.pipe2 = pipe2;
        this.context = context;
        // Runs last so the three adapter lists are complete before any of the get methods is
        // called.
        this.fetchAllAdaptersFromRealm();
    }

    /**
     * Matcher for finding the pipes that fit a single adapter.
     */
    public AdapterFinderMatcher(AdapterItem adapter, Realm realm) {
        // The AdapterItem only provides the id; matching works on the full Realm Adapter found
        // here.
        this.adapter = realm.where(Adapter.class).equalTo("id", adapter.getId()).findFirst();
        this.realm = realm;
        this.realmPipes = realm.where(Pipe.class).findAll();
    }

    /**
     * Splits the stored adapters into three lists by catId and extends the inside list with
     * fixed-size variants of certain titles, so those sizes are matched like ordinary adapters.
     */
    private void fetchAllAdaptersFromRealm() {
        List<Adapter> realmInsideAdaptersInclCombis = new ArrayList<>();
        List<Adapter> missingCombiAdapters = new ArrayList<>();
        // Inside adapters are first collected in a local list so the loop below can read them
        // while the variants go into a separate list.
        realmInsideAdaptersInclCombis.addAll(realm.where(Adapter.class).equalTo("catId", 1467).findAll());
        this.realmOutsideAdapters.addAll(realm.where(Adapter.class).equalTo("catId", 1468).findAll());
        this.realmSpecialAdapters.addAll(realm.where(Adapter.class).equalTo("catId", 1469).findAll());

        // Only the five titles below produce extra entries; every other inside adapter is kept
        // once and unchanged.
        for (Adapter adapter : realmInsideAdaptersInclCombis) {
            switch (adapter.getTitle()) {
                case "CRA10014":
                case "CRA10015":
                case "CRA10016":
                case "CRA10017":
                    // The original adapter stays in the list; the variant is added beside it with
                    // the same id but fixed spans.
                    missingCombiAdapters.add(getMissingCombiAdapter(adapter));
                    break;
                case "CRA10107":
                    // CRA10107 yields four variants at once, added as a group.
                    missingCombiAdapters.addAll(getMissingCRA10107Adapters(adapter));
                    break;
            }
        }

        // Originals come first and variants after, so getInsideAdapters sees them in that order
        // before sorting.
        this.realmInsideAdapters.addAll(realmInsideAdaptersInclCombis);
        this.realmInsideAdapters.addAll(missingCombiAdapters);
    }

    /**
     * Builds one fixed-size copy of a CRA10014 to CRA10017 adapter: descriptive fields are copied
     * from the stored adapter, while values A and B, spans and tolerances are replaced with
     * literals. A title outside those four cases returns a new Adapter with no fields set.
     */
    public Adapter getMissingCombiAdapter(Adapter adapter) {
        Adapter missingAdapter = new Adapter();
        switch (adapter.getTitle()) {
            case "CRA10014":
                missingAdapter.setId(adapter.getId());
                missingAdapter.setCatId(adapter.getCatId());
                missingAdapter.setTypeId(adapter.getTypeId());
                missingAdapter.setTitle(adapter.getTitle());
                missingAdapter.setSku(adapter.getSku());
                missingAdapter.setImage(adapter.getImage());
                missingAdapter.setCadImage(adapter.getCadImage());
                missingAdapter.setName(adapter.getName());
                missingAdapter.setDesc(adapter.getDesc());
                // Values A and B are display strings; the numeric spans below carry the same sizes
                // for matching.
                missingAdapter.setValueA("90.0");
                missingAdapter.setValueB("75.0");
                missingAdapter.setValueC(adapter.getValueC());
                missingAdapter.setTolIn(adapter.getTolIn());
                missingAdapter.setTolOut(adapter.getTolOut());
                missingAdapter.setMaterial(adapter.getMaterial());
                missingAdapter.setNote(adapter.getNote());
                missingAdapter.setWeight(adapter.getWeight());
                missingAdapter.setTighteningTorque(adapter.getTighteningTorque());
                missingAdapter.setToleranz_aussen(adapter.getToleranz_aussen());
                missingAdapter.setToleranz_innen(adapter.getToleranz_innen());
                // Each span collapses to a single value and its xor flag is cleared, so
                // getKombiadapterCombinations would produce four identical copies of this variant.
                missingAdapter.setSpan_a_from(90.0);
                missingAdapter.setSpan_a_to(90.0);
                missingAdapter.setSpan_a_xor(false);
                missingAdapter.setSpan_b_from(75.0);
                missingAdapter.setSpan_b_to(75.0);
                missingAdapter.setSpan_b_xor(false);
                // The tolerance string copied a few lines above is overwritten here; the numeric
                // bounds that follow mirror it, first range before the bar and second after.
                missingAdapter.setToleranz_innen("-1.9/2.1|-0.1/3.1");
                missingAdapter.setTol_in_1_from(-1.9);
                missingAdapter.setTol_in_1_to(2.1);
                missingAdapter.setTol_in_2_from(-0.1);
                missingAdapter.setTol_in_2_to(3.1);
                missingAdapter.setToleranz_aussen("-0.7/0");
                missingAdapter.setTol_out_1_from(-0.7);
                missingAdapter.setTol_out_1_to(0.0);
                missingAdapter.setTol_out_2_from(0.0);
                missingAdapter.setTol_out_2_to(0.0);
                break;

            // Same copy pattern as CRA10014, with sizes 110 and 75 and its own tolerance pairs.
            case "CRA10015":
                missingAdapter.setId(adapter.getId());
                missingAdapter.setCatId(adapter.getCatId());
                missingAdapter.setTypeId(adapter.getTypeId());
                missingAdapter.setTitle(adapter.getTitle());
                missingAdapter.setSku(adapter.getSku());
                missingAdapter.setImage(adapter.getImage());
                missingAdapter.setCadImage(adapter.getCadImage());
                missingAdapter.setName(adapter.getName());
                missingAdapter.setDesc(adapter.getDesc());
                missingAdapter.setValueA("110.0");
                missingAdapter.setValueB("75.0");
                missingAdapter.setValueC(adapter.getValueC());
                missingAdapter.setTolIn(adapter.getTolIn());
                missingAdapter.setTolOut(adapter.getTolOut());
                missingAdapter.setMaterial(adapter.getMaterial());
                missingAdapter.setNote(adapter.getNote());
                missingAdapter.setWeight(adapter.getWeight());
                missingAdapter.setTighteningTorque(adapter.getTighteningTorque());
                missingAdapter.setToleranz_aussen(adapter.getToleranz_aussen());
                missingAdapter.setToleranz_innen(adapter.getToleranz_innen());
                missingAdapter.setSpan_a_from(110.0);
                missingAdapter.setSpan_a_to(110.0);
                missingAdapter.setSpan_a_xor(false);
                missingAdapter.setSpan_b_from(75.0);
                missingAdapter.setSpan_b_to(75.0);
                missingAdapter.setSpan_b_xor(false);
                missingAdapter.setToleranz_innen("-0.1/+0.1|-0.1/+0.1");
                missingAdapter.setTol_in_1_from(-0.1);
                missingAdapter.setTol_in_1_to(0.1);
                missingAdapter.setTol_in_2_from(-0.1);
                missingAdapter.setTol_in_2_to(0.1);
                missingAdapter.setToleranz_aussen("-0.1/-2.0|-0.1/+2.0");
                missingAdapter.setTol_out_1_from(-0.1);
                missingAdapter.setTol_out_1_to(-2.0);
                missingAdapter.setTol_out_2_from(-0.1);
                missingAdapter.setTol_out_2_to(2.0);
                break;

            // Sizes 75 and 50; its second inside range is zero to zero, leaving only the first
            // inside pair with any width.
            case "CRA10016":
                missingAdapter.setId(adapter.getId());
                missingAdapter.setCatId(adapter.getCatId());
                missingAdapter.setTypeId(adapter.getTypeId());
                missingAdapter.setTitle(adapter.getTitle());
                missingAdapter.setSku(adapter.getSku());
                missingAdapter.setImage(adapter.getImage());
                missingAdapter.setCadImage(adapter.getCadImage());
                missingAdapter.setName(adapter.getName());
                missingAdapter.setDesc(adapter.getDesc());
                missingAdapter.setValueA("75.0");
                missingAdapter.setValueB("50.0");
                missingAdapter.setValueC(adapter.getValueC());
                missingAdapter.setTolIn(adapter.getTolIn());
                missingAdapter.setTolOut(adapter.getTolOut());
                missingAdapter.setMaterial(adapter.getMaterial());
                missingAdapter.setNote(adapter.getNote());
                missingAdapter.setWeight(adapter.getWeight());
                missingAdapter.setTighteningTorque(adapter.getTighteningTorque());
                missingAdapter.setToleranz_aussen(adapter.getToleranz_aussen());
                missingAdapter.setToleranz_innen(adapter.getToleranz_innen());
                missingAdapter.setSpan_a_from(75.0);
                missingAdapter.setSpan_a_to(75.0);
                missingAdapter.setSpan_a_xor(false);
                missingAdapter.setSpan_b_from(50.0);
                missingAdapter.setSpan_b_to(50.0);
                missingAdapter.setSpan_b_xor(false);
                missingAdapter.setToleranz_innen("0/+3|0/0");
                missingAdapter.setTol_in_1_from(0.0);
                missingAdapter.setTol_in_1_to(3.0);
                missingAdapter.setTol_in_2_from(0.0);
                missingAdapter.setTol_in_2_to(0.0);
                missingAdapter.setToleranz_aussen("0/+3.5|0/+2");
                missingAdapter.setTol_out_1_from(0.0);
                missingAdapter.setTol_out_1_to(3.5);
                missingAdapter.setTol_out_2_from(0.0);
                missingAdapter.setTol_out_2_to(2.0);
                break;

            // Same sizes as CRA10016 but with the narrower inside tolerance and a single outside
            // range.
            case "CRA10017":
                missingAdapter.setId(adapter.getId());
                missingAdapter.setCatId(adapter.getCatId());
                missingAdapter.setTypeId(adapter.getTypeId());
                missingAdapter.setTitle(adapter.getTitle());
                missingAdapter.setSku(adapter.getSku());
                missingAdapter.setImage(adapter.getImage());
                missingAdapter.setCadImage(adapter.getCadImage());
                missingAdapter.setName(adapter.getName());
                missingAdapter.setDesc(adapter.getDesc());
                missingAdapter.setValueA("75.0");
                missingAdapter.setValueB("50.0");
                missingAdapter.setValueC(adapter.getValueC());
                missingAdapter.setTolIn(adapter.getTolIn());
                missingAdapter.setTolOut(adapter.getTolOut());
                missingAdapter.setMaterial(adapter.getMaterial());
                missingAdapter.setNote(adapter.getNote());
                missingAdapter.setWeight(adapter.getWeight());
                missingAdapter.setTighteningTorque(adapter.getTighteningTorque());
                missingAdapter.setToleranz_aussen(adapter.getToleranz_aussen());
                missingAdapter.setToleranz_innen(adapter.getToleranz_innen());
                missingAdapter.setSpan_a_from(75.0);
                missingAdapter.setSpan_a_to(75.0);
                missingAdapter.setSpan_a_xor(false);
                missingAdapter.setSpan_b_from(50.0);
                missingAdapter.setSpan_b_to(50.0);
                missingAdapter.setSpan_b_xor(false);
                missingAdapter.setToleranz_innen("-0.1/+0.1|-0.1/+0.1");
                missingAdapter.setTol_in_1_from(-0.1);
                missingAdapter.setTol_in_1_to(0.1);
                missingAdapter.setTol_in_2_from(-0.1);
                missingAdapter.setTol_in_2_to(0.1);
                missingAdapter.setToleranz_aussen("-0.7/0");
                missingAdapter.setTol_out_1_from(-0.7);
                missingAdapter.setTol_out_1_to(0.0);
                missingAdapter.setTol_out_2_from(0.0);
                missingAdapter.setTol_out_2_to(0.0);
                break;
        }

        return missingAdapter;
    }

    /**
     * Returns four fixed-size variants of a CRA10107 adapter, all with the same tolerances but
     * different spans: 150/116, 125/116, 118/110 and 150 with B ranging 125 to 135.
     */
    public List<Adapter> getMissingCRA10107Adapters(Adapter adapter) {
        List<Adapter> listOfMissingAdapters = new ArrayList<>();
        Adapter missingAdapter = new Adapter();

        missingAdapter.setId(adapter.getId());
        missingAdapter.setCatId(adapter.getCatId());
        missingAdapter.setTypeId(adapter.getTypeId());
        missingAdapter.setTitle(adapter.getTitle());
        missingAdapter.setSku(adapter.getSku());
        missingAdapter.setImage(adapter.getImage());
        missingAdapter.setCadImage(adapter.getCadImage());
        missingAdapter.setName(adapter.getName());
        missingAdapter.setDesc(adapter.getDesc());
        // First variant: A and B are both single values.
        missingAdapter.setValueA("150.0");
        missingAdapter.setValueB("116.0");
        missingAdapter.setValueC(adapter.getValueC());
        missingAdapter.setTolIn(adapter.getTolIn());
        missingAdapter.setTolOut(adapter.getTolOut());
        missingAdapter.setMaterial(adapter.getMaterial());
        missingAdapter.setNote(adapter.getNote());
        missingAdapter.setWeight(adapter.getWeight());
        missingAdapter.setTighteningTorque(adapter.getTighteningTorque());
        missingAdapter.setToleranz_aussen(adapter.getToleranz_aussen());
        missingAdapter.setToleranz_innen(adapter.getToleranz_innen());
        missingAdapter.setSpan_a_from(150.0);
        missingAdapter.setSpan_a_to(150.0);
        missingAdapter.setSpan_a_xor(false);
        missingAdapter.setSpan_b_from(116.0);
        missingAdapter.setSpan_b_to(116.0);
        missingAdapter.setSpan_b_xor(false);
        // Only one inside range is given, so the second inside pair is set to zero on both ends.
        missingAdapter.setToleranz_innen("-0.1/+0.1");
        missingAdapter.setTol_in_1_from(-0.1);
        missingAdapter.setTol_in_1_to(0.1);
        missingAdapter.setTol_in_2_from(0.0);
        missingAdapter.setTol_in_2_to(0.0);
        missingAdapter.setToleranz_aussen("-0.1/+2.0|-7.1/+10.0");
        missingAdapter.setTol_out_1_from(-0.1);
        missingAdapter.setTol_out_1_to(2.0);
        missingAdapter.setTol_out_2_from(-7.1);
        missingAdapter.setTol_out_2_to(10.0);

        listOfMissingAdapters.add(missingAdapter);

        // A fresh instance is needed for each variant; reusing the previous one would put the same
        // object in the list several times.
        missingAdapter = new Adapter();

        missingAdapter.setId(adapter.getId());
        missingAdapter.setCatId(adapter.getCatId());
        missingAdapter.setTypeId(adapter.getTypeId());
        missingAdapter.setTitle(adapter.getTitle());
        missingAdapter.setSku(adapter.getSku());
        missingAdapter.setImage(adapter.getImage());
        missingAdapter.setCadImage(adapter.getCadImage());
        missingAdapter.setName(adapter.getName());
        missingAdapter.setDesc(adapter.getDesc());
        // Second variant differs from the first only in span A.
        missingAdapter.setValueA("125.0");
        missingAdapter.setValueB("116.0");
        missingAdapter.setValueC(adapter.getValueC());
        missingAdapter.setTolIn(adapter.getTolIn());
        missingAdapter.setTolOut(adapter.getTolOut());
        missingAdapter.setMaterial(adapter.getMaterial());
        missingAdapter.setNote(adapter.getNote());
        missingAdapter.setWeight(adapter.getWeight());
        missingAdapter.setTighteningTorque(adapter.getTighteningTorque());
        missingAdapter.setToleranz_aussen(adapter.getToleranz_aussen());
        missingAdapter.setToleranz_innen(adapter.getToleranz_innen());
        missingAdapter.setSpan_a_from(125.0);
        missingAdapter.setSpan_a_to(125.0);
        missingAdapter.setSpan_a_xor(false);
        missingAdapter.setSpan_b_from(116.0);
        missingAdapter.setSpan_b_to(116.0);
        missingAdapter.setSpan_b_xor(false);
        missingAdapter.setToleranz_innen("-0.1/+0.1");
        missingAdapter.setTol_in_1_from(-0.1);
        missingAdapter.setTol_in_1_to(0.1);
        missingAdapter.setTol_in_2_from(0.0);
        missingAdapter.setTol_in_2_to(0.0);
        missingAdapter.setToleranz_aussen("-0.1/+2.0|-7.1/+10.0");
        missingAdapter.setTol_out_1_from(-0.1);
        missingAdapter.setTol_out_1_to(2.0);
        missingAdapter.setTol_out_2_from(-7.1);
        missingAdapter.setTol_out_2_to(10.0);

        listOfMissingAdapters.add(missingAdapter);

        missingAdapter = new Adapter();

        missingAdapter.setId(adapter.getId());
        missingAdapter.setCatId(adapter.getCatId());
        missingAdapter.setTypeId(adapter.getTypeId());
        missingAdapter.setTitle(adapter.getTitle());
        missingAdapter.setSku(adapter.getSku());
        missingAdapter.setImage(adapter.getImage());
        missingAdapter.setCadImage(adapter.getCadImage());
        missingAdapter.setName(adapter.getName());
        missingAdapter.setDesc(adapter.getDesc());
        // Third variant, with both spans smaller than in the first two.
        missingAdapter.setValueA("118.0");
        missingAdapter.setValueB("110.0");
        missingAdapter.setValueC(adapter.getValueC());
        missingAdapter.setTolIn(adapter.getTolIn());
        missingAdapter.setTolOut(adapter.getTolOut());
        missingAdapter.setMaterial(adapter.getMaterial());
        missingAdapter.setNote(adapter.getNote());
        missingAdapter.setWeight(adapter.getWeight());
        missingAdapter.setTighteningTorque(adapter.getTighteningTorque());
        missingAdapter.setToleranz_aussen(adapter.getToleranz_aussen());
        missingAdapter.setToleranz_innen(adapter.getToleranz_innen());
        missingAdapter.setSpan_a_from(118.0);
        missingAdapter.setSpan_a_to(118.0);
        missingAdapter.setSpan_a_xor(false);
        missingAdapter.setSpan_b_from(110.0);
        missingAdapter.setSpan_b_to(110.0);
        missingAdapter.setSpan_b_xor(false);
        missingAdapter.setToleranz_innen("-0.1/+0.1");
        missingAdapter.setTol_in_1_from(-0.1);
        missingAdapter.setTol_in_1_to(0.1);
        missingAdapter.setTol_in_2_from(0.0);
        missingAdapter.setTol_in_2_to(0.0);
        missingAdapter.setToleranz_aussen("-0.1/+2.0|-7.1/+10.0");
        missingAdapter.setTol_out_1_from(-0.1);
        missingAdapter.setTol_out_1_to(2.0);
        missingAdapter.setTol_out_2_from(-7.1);
        missingAdapter.setTol_out_2_to(10.0);

        listOfMissingAdapters.add(missingAdapter);

        missingAdapter = new Adapter();

        missingAdapter.setId(adapter.getId());
        missingAdapter.setCatId(adapter.getCatId());
        missingAdapter.setTypeId(adapter.getTypeId());
        missingAdapter.setTitle(adapter.getTitle());
        missingAdapter.setSku(adapter.getSku());
        missingAdapter.setImage(adapter.getImage());
        missingAdapter.setCadImage(adapter.getCadImage());
        missingAdapter.setName(adapter.getName());
        missingAdapter.setDesc(adapter.getDesc());
        missingAdapter.setValueA("150.0");
        // Fourth variant keeps B as a true range, 125 to 135, while A stays fixed.
        missingAdapter.setValueB("125.0-135.0");
        missingAdapter.setValueC(adapter.getValueC());
        missingAdapter.setTolIn(adapter.getTolIn());
        missingAdapter.setTolOut(adapter.getTolOut());
        missingAdapter.setMaterial(adapter.getMaterial());
        missingAdapter.setNote(adapter.getNote());
        missingAdapter.setWeight(adapter.getWeight());
        missingAdapter.setTighteningTorque(adapter.getTighteningTorque());
        missingAdapter.setToleranz_aussen(adapter.getToleranz_aussen());
        missingAdapter.setToleranz_innen(adapter.getToleranz_innen());
        missingAdapter.setSpan_a_from(150.0);
        missingAdapter.setSpan_a_to(150.0);
        missingAdapter.setSpan_a_xor(false);
        missingAdapter.setSpan_b_from(125.0);
        missingAdapter.setSpan_b_to(135.0);
        missingAdapter.setSpan_b_xor(false);
        missingAdapter.setToleranz_innen("-0.1/+0.1");
        missingAdapter.setTol_in_1_from(-0.1);
        missingAdapter.setTol_in_1_to(0.1);
        missingAdapter.setTol_in_2_from(0.0);
        missingAdapter.setTol_in_2_to(0.0);
        missingAdapter.setToleranz_aussen("-0.1/+2.0|-7.1/+10.0");
        missingAdapter.setTol_out_1_from(-0.1);
        missingAdapter.setTol_out_1_to(2.0);
        missingAdapter.setTol_out_2_from(-7.1);
        missingAdapter.setTol_out_2_to(10.0);

        listOfMissingAdapters.add(missingAdapter);

        return listOfMissingAdapters;
    }

    /**
     * Filters all the attached adapters and returns the matching inside adapters.
     */
    public List<AdapterItem> getInsideAdapters() {
        // Each inside adapter, variants included, is tested on its own; matching items get their
        // type fields filled from Realm before being collected.
        List<AdapterItem> filtered = new ArrayList<>();

        for (Adapter adapter : this.realmInsideAdapters) {
            AdapterItem pipeAdapter = new AdapterItem(adapter);

            // matchesDispatch also stores the ranking and workaround flag on the item, so the same
            // item must be the one added.
            if (this.matchesDispatch(pipeAdapter)) {
                AdaptersHelper.mergeAdapterItemFieldsWithType(pipeAdapter, this.realm);
                filtered.add(pipeAdapter);
            }
        }

        // Ordering follows AdapterItem's natural order.
        Collections.sort(filtered);

        return filtered;
    }

    /**
     * Combines the attached inside adapters in pairs and returns the matching combinations.
     */
    public List<AdapterCombination> getInsideAdaptersCombinations() {
        // Candidates for pairing are the rubber adapters plus the four span variants of each
        // combination adapter; other inside types are left out.
        List<AdapterItem> filtered = new ArrayList<>();
        Set<AdapterCombination> filtered2;
        AdapterCombination adapter;

        for (Adapter insideAdapter : this.realmInsideAdapters) {
            if (insideAdapter.getTypeId() == AdapterType.ADAPTER_TYPE_GUMMIADAPTER) {
                filtered.add(new AdapterItem(insideAdapter));
            }
            if (insideAdapter.getTypeId() == AdapterType.ADAPTER_TYPE_KOMBIADAPTER) {
                filtered.addAll(this.getKombiadapterCombinations(new AdapterItem(insideAdapter)));
            }
        }

        filtered2 = new HashSet<>();

        // Tries every ordered pair, including an item paired with itself; with 3 candidates that
        // is 9 merge attempts.
        for (int i = 0; i < filtered.size(); i++) {
            for (int j = 0; j < filtered.size(); j++) {

                AdapterItem adapter1 = filtered.get(i);
                AdapterItem adapter2 = filtered.get(j);

                // mergeAdapters returns null when neither side of adapter1 can meet the opposite
                // side of adapter2.
                AdapterItem combi = mergeAdapters(adapter1, adapter2);

                // The merged item is checked with its A side as inside and B side as outside, the
                // same orientation used for single combination adapters.
                if (combi != null && adapterFitsPipes(combi, "INSIDE", "OUTSIDE")) {
                    // Type fields are merged only for parts of a matching pair, which avoids Realm
                    // lookups for the many pairs that fail.
                    AdaptersHelper.mergeAdapterItemFieldsWithType(adapter1, this.realm);
                    AdaptersHelper.mergeAdapterItemFieldsWithType(adapter2, this.realm);
                    adapter = new AdapterCombination(combi, adapter1, adapter2);
                    // The set drops combinations that AdapterCombination treats as equal, such as
                    // repeats arising from identical variants.
                    filtered2.add(adapter);
                }
            }
        }

        // Copied to a list because the result must be sorted and a HashSet has no order.
        List<AdapterCombination> newList = new ArrayList<>(filtered2);

        Collections.sort(newList);

        return newList;
    }

    /**
     * Filters all the attached adapters and returns the matching outside adapters.
     */
    public List<AdapterItem> getOutsideAdapters() {
        // Outside adapters go through the same dispatch and type merge as inside ones.
        List<AdapterItem> filtered = new ArrayList<>();

        for (Adapter adapter : this.realmOutsideAdapters) {
            AdapterItem pipeAdapter = new AdapterItem(adapter);

            if (this.matchesDispatch(pipeAdapter)) {
                AdaptersHelper.mergeAdapterItemFieldsWithType(pipeAdapter, this.realm);
                filtered.add(pipeAdapter);
            }
        }


        //=== add the first fitting schlauchadapter type 2b plus ===//

        RealmQuery<Adapter> query = this.realm.where(Adapter.class);
        // Every type 2B hose adapter is a candidate for a ring-compensated version, not only those
        // in the outside category.
        query = query.equalTo("typeId", AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B);
        RealmResults<Adapter> results = query.findAll();
        // Sorting by title makes the choice below deterministic: the first title that yields a
        // ring-compensated item wins.
        RealmResults<Adapter> adapter_res = results.sort("title");
        AdapterItem ai = null;
        // getSchlauchAdapterTyp2BPlus returns null for single pipes, for pipes within 10 of each
        // other and when no ring fits, so this loop may add nothing.
        for (Adapter adapter : adapter_res) {
            ai = this.getSchlauchAdapterTyp2BPlus(adapter);
            if (ai != null) {
                filtered.add(ai);
                break;
            }
        }

        // After the natural sort the first item is marked optimal; then the first type 2B or 2B
        // plus item is marked optimal as well, so up to two items can carry the flag.
        Collections.sort(filtered);
        if (filtered.size() != 0)
            filtered.get(0).setOptimalSolution(true);
        for (AdapterItem item : filtered) {
            if (item.getTypeId() == AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B || item.getTypeId() == AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B_PLUS) {
                item.setOptimalSolution(true);
                break;
            }
        }

        // Optimal items move to the front because true compares above false and the operands are
        // swapped; Collections.sort is stable, so the earlier order is kept within each group.
        Collections.sort(filtered, (u1, u2) -> {
            Boolean val1 = u1.isOptimalSolution();
            Boolean val2 = u2.isOptimalSolution();

            return val2.compareTo(val1);
        });

        return filtered;
    }

    /**
     * Filters all the attached adapters and returns the matching special adapters
     */
    public List<AdapterItem> getSpecialAdapters() {
        // Special adapters need no extra candidates; they are filtered, merged with type data and
        // sorted only.
        List<AdapterItem> filtered = new ArrayList<>();

        for (Adapter adapter : this.realmSpecialAdapters) {
            AdapterItem pipeAdapter = new AdapterItem(adapter);

            if (this.matchesDispatch(pipeAdapter)) {
                AdaptersHelper.mergeAdapterItemFieldsWithType(pipeAdapter, this.realm);
                filtered.add(pipeAdapter);
            }
        }

        Collections.sort(filtered);

        return filtered;
    }

    /**
     * Returns all matching pipes based on the selected adapter
     */
    public List<PipeItem> getPipes() {
        // Uses pipe1 as a loop variable shared with all rule methods: each stored pipe becomes
        // pipe1 while pipe2 stays null, so every rule runs in its single-pipe branch.
        List<PipeItem> filtered = new ArrayList<>();

        for (Pipe pipe : this.realmPipes) {

            pipe1 = new ChosenPipe(pipe);
            // A fresh AdapterItem is built per pipe because matching writes ranking and workaround
            // state onto the item.
            AdapterItem pipeAdapterItem = new AdapterItem(this.adapter);
            if (this.matchesDispatch(pipeAdapterItem)) {
                PipeItem item = new PipeItem(pipe);
                // The type image is looked up per matching pipe, one Realm query each.
                item.setTypeImage(this.getPipeTypeImage(item.getTypeId()));
                filtered.add(item);
            }
        }

        return filtered;
    }

    private String getPipeTypeImage(int pipeTypeId) {
        // Looks up the pipe type by id and returns its image name.
        PipeType pipeType = this.realm.where(PipeType.class).equalTo("id", pipeTypeId).findFirst();
        return pipeType.getImage();
    }

    /**
     * This method determines if the adapters matches to the chosen pipe concerning the
     * adapter type (rules).
     */
    private boolean matchesDispatch(AdapterItem adapterItem) {
        // Routes each adapter type to its own rule; a type without a case, such as the 2B plus
        // type, never matches here.
        switch (adapterItem.getTypeId()) {
            case AdapterType.ADAPTER_TYPE_GUMMIADAPTER:
                return this.matchesGummiadapter(adapterItem);
            case AdapterType.ADAPTER_TYPE_KOMBIADAPTER:
                return this.matchesKombiadapter(adapterItem);
            case AdapterType.ADAPTER_TYPE_STECKADAPTER:
                return this.matchesSteckadapter(adapterItem);
            case AdapterType.ADAPTER_TYPE_UEBERGANGSROLLRING:
                return this.matchesUebergangsrollring(adapterItem);
            case AdapterType.ADAPTER_TYPE_GUMMIMANSCHETTE:
                return this.matchesGummimanschette(adapterItem);
            case AdapterType.ADAPTER_TYPE_ADAPTERKUPPLUNG:
                return this.matchesAdapterkupplung(adapterItem);
            case AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_1:
                return this.matchesSchlauchAdapterTyp1(adapterItem);
            case AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2A:
                return this.matchesSchlauchAdapterTyp2A(adapterItem);
            case AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B:
                return this.matchesSchlauchAdapterTyp2B(adapterItem);
            case AdapterType.ADAPTER_TYPE_FLEXIBLER_ABZWEIG:
                return this.matchesFlexiblerAbzweig(adapterItem);
            case AdapterType.ADAPTER_TYPE_FLEXIBLER_BOGEN:
                return this.matchesFlexiblerBogen(adapterItem);
            case AdapterType.ADAPTER_TYPE_ENDKAPPE:
                return this.matchesEndkappe(adapterItem);
            // Both quick-release plug types share one rule.
            case AdapterType.ADAPTER_TYPE_SCHNELLVERSCHLUSSSTOPFEN_AL:
                return this.matchesSchnellverschlussstopfen(adapterItem);
            case AdapterType.ADAPTER_TYPE_SCHRUMPFMUFFE:
                return this.matchesSchrumpfmuffe(adapterItem);
            case AdapterType.ADAPTER_TYPE_DOPPELSTECKADAPTER:
                return this.matchesDoppelSteckadapter(adapterItem);
            case AdapterType.ADAPTER_TYPE_SCHNELLVERSCHLUSSSTOPFEN_PVC:
                return this.matchesSchnellverschlussstopfen(adapterItem);
            case AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2BXL:
                return this.matchesSchlauchAdapterTyp2BXL(adapterItem);

            default:
                return false;
        }
    }

    /**
     * Rubber adapters need no end or category check, only the size test with side A inside and
     * side B outside.
     */
    private boolean matchesGummiadapter(AdapterItem adapterItem) {
        InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.INSIDE, InsideOutsideRule.OUTSIDE);
        return this.matchesPipes(rule, adapterItem);
    }

    private boolean matchesGummimanschette(AdapterItem adapterItem) {
        // With one pipe only pipe1's end is checked; with two, both must be "S".
        if (!this.checkPipeEnds(new String[]{"S"}, true)) // both the pipes
            return false;

        // Every chosen pipe must be in category 1518.
        if (!this.checkPipeCats(new int[]{1518}))
            return false;

        InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.OUTSIDE, InsideOutsideRule.OUTSIDE);

        return this.matchesPipes(rule, adapterItem);
    }

    /**
     * Plug adapters use the reverse of the rubber adapter orientation: side A outside, side B
     * inside.
     */
    private boolean matchesSteckadapter(AdapterItem adapterItem) {
        InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.OUTSIDE, InsideOutsideRule.INSIDE);
        return this.matchesPipes(rule, adapterItem);
    }

    private boolean matchesDoppelSteckadapter(AdapterItem adapterItem) {
        // No pipe may have the "M" end.
        if (pipe1 != null && pipe1.getRe().equals("M"))
            return false;
        if (pipe2 != null && pipe2.getRe().equals("M"))
            return false;

        // Both sides are inside, so either pipe can go on either side as long as neither has an
        // "M" end.
        InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.INSIDE, InsideOutsideRule.INSIDE);
        return this.matchesPipes(rule, adapterItem);
    }

    private boolean matchesKombiadapter(AdapterItem adapterItem) {
        // Tries all four span combinations of the kombiadapter and
        // returns true as soon as one of them fits the chosen pipes.
        for (AdapterItem kombiadapter : this.getKombiadapterCombinations(adapterItem)) {

            // The first variant that fits decides the ranking copied onto the original item; later
            // variants are not tried even if they would rank better.
            if (this.adapterFitsPipes(kombiadapter, "INSIDE", "OUTSIDE")) {
                adapterItem.setRanking(kombiadapter.getRanking());
                return true;
            }
        }

        return false;
    }

    /**
     * Expands a combination adapter into four copies, one per choice of span A end and span B end.
     * With span A 90 to 110 marked xor, copies 1 and 2 get A fixed at 90, copies 3 and 4 at 110.
     * Without xor flags the four copies are identical.
     */
    private List<AdapterItem> getKombiadapterCombinations(AdapterItem adapterItem) {
        AdapterItem adapterItem1 = new AdapterItem(adapterItem);
        AdapterItem adapterItem2 = new AdapterItem(adapterItem);
        AdapterItem adapterItem3 = new AdapterItem(adapterItem);
        AdapterItem adapterItem4 = new AdapterItem(adapterItem);

        if (adapterItem.isSpan_a_xor()) {
            adapterItem1.setSpan_a_to(adapterItem.getSpan_a_from());
            adapterItem2.setSpan_a_to(adapterItem.getSpan_a_from());
            adapterItem3.setSpan_a_from(adapterItem.getSpan_a_to());
            adapterItem4.setSpan_a_from(adapterItem.getSpan_a_to());

            // Copies fixed at the upper end of span A take the second outside tolerance pair into
            // the first slot, since matching reads only the first pair.
            adapterItem3.setTol_out_1_from(adapterItem.getTol_out_2_from());
            adapterItem3.setTol_out_1_to(adapterItem.getTol_out_2_to());
            adapterItem4.setTol_out_1_from(adapterItem.getTol_out_2_from());
            adapterItem4.setTol_out_1_to(adapterItem.getTol_out_2_to());
        }
        // For span B, copies 1 and 3 take the lower end and copies 2 and 4 the upper end, giving
        // all four corner combinations together with span A.
        if (adapterItem.isSpan_b_xor()) {
            adapterItem1.setSpan_b_to(adapterItem.getSpan_b_from());
            adapterItem2.setSpan_b_from(adapterItem.getSpan_b_to());
            adapterItem3.setSpan_b_to(adapterItem.getSpan_b_from());
            adapterItem4.setSpan_b_from(adapterItem.getSpan_b_to());

            // Same swap as for span A: the upper-end B copies use the second inside tolerance
            // pair.
            adapterItem2.setTol_in_1_from(adapterItem.getTol_in_2_from());
            adapterItem2.setTol_in_1_to(adapterItem.getTol_in_2_to());
            adapterItem4.setTol_in_1_from(adapterItem.getTol_in_2_from());
            adapterItem4.setTol_in_1_to(adapterItem.getTol_in_2_to());
        }

        List<AdapterItem> ret = new ArrayList<>();

        ret.add(adapterItem1);
        ret.add(adapterItem2);
        ret.add(adapterItem3);
        ret.add(adapterItem4);

        return ret;
    }

    /**
     * Transition rolling rings use the shared ring rule.
     */
    private boolean matchesUebergangsrollring(AdapterItem adapterItem) {
        return matchesRing(adapterItem);
    }

    private boolean matchesUebergangsring(AdapterItem adapterItem) {
        return matchesRing(adapterItem);
    }

    /**
     * With pipe1 "M" in cat 1520 and pipe2 "S", first is true and second false, so the size test
     * runs; two "M" pipes of those categories give true on both sides and are rejected.
     */
    private boolean matchesRing(AdapterItem adapterItem) {
        // Exactly one side must be an "M" pipe of cat 1520/1521
        // (a single "S" pipe counts as such a side).
        boolean first = false;
        boolean second = false;

        // This check reads pipe1's end and category directly, so pipe1 must be set.
        if (this.pipe1.getRe().equals("M") && (this.pipe1.getCatId() == 1520 || this.pipe1.getCatId() == 1521))
            first = true;
        else
        if (this.pipe1.getRe().equals("S")  && this.pipe2 == null)
            first = true;

        if (this.pipe2 != null)
            if (this.pipe2.getRe().equals("M") && (this.pipe2.getCatId() == 1520 || this.pipe2.getCatId() == 1521))
                second = true;

        // The size test uses side A inside and side B outside.
        if (first ^ second) {
            InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.INSIDE, InsideOutsideRule.OUTSIDE);
            return this.matchesPipes(rule, adapterItem);

        } else
            return false;
    }

    /**
     * Couplings go over both pipes, so both sides are outside.
     */
    private boolean matchesAdapterkupplung(AdapterItem adapterItem) {
        InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.OUTSIDE, InsideOutsideRule.OUTSIDE);
        return this.matchesPipes(rule, adapterItem);
    }

    private boolean matchesRohrreparaturmanschette(AdapterItem adapterItem) {
        if (!this.checkPipeEnds(new String[]{"S"}, true)) // both the pipes
            return false;

        if (!this.checkPipeCats(new int[]{1520, 1521}))
            return false;

        InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.OUTSIDE, InsideOutsideRule.OUTSIDE);
        return this.matchesPipes(rule, adapterItem);
    }

    /**
     * Type 1 hose adapters fit without any end or category check, with both sides outside.
     */
    private boolean matchesSchlauchAdapterTyp1(AdapterItem adapterItem) {
        InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.OUTSIDE, InsideOutsideRule.OUTSIDE);
        return this.matchesPipes(rule, adapterItem);
    }

    private boolean matchesSchlauchAdapterTyp2A(AdapterItem adapterItem) {
        if (this.pipe1.getCatId() == 1520)
            ;
        if (this.pipe1.getCatId() == 1521)
            ;

        if (!this.checkPipeCats(new int[]{1520, 1521})) // every chosen pipe must be 1520 or 1521
            return false;

        InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.OUTSIDE, InsideOutsideRule.OUTSIDE);
        return this.matchesPipes(rule, adapterItem);
    }

    private boolean matchesSchlauchAdapterTyp2B(AdapterItem adapterItem) {
        // A single pipe only needs to fit one outside side.
        if (pipe2 == null && (adapterItem.getTypeId() == AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B)) {
            InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.OUTSIDE, InsideOutsideRule.OUTSIDE);
            return this.matchesPipes(rule, adapterItem);
        } else if (pipe2 == null)
            return false;

        // Two pipes whose outside diameters differ by more than 10 are left to the
        // ring-compensated version; 110 and 125 give 15 and are rejected here.
        double aqDiff = Math.abs(pipe1.getAq() - pipe2.getAq());

        if (adapterItem.getTypeId() == AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B && aqDiff <= 10) {
            InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.OUTSIDE, InsideOutsideRule.OUTSIDE);
            return this.matchesPipes(rule, adapterItem);
        }

        return false;
    }


    private boolean matchesSchlauchAdapterTyp2BXL(AdapterItem adapterItem) {
        // Only matches a single chosen pipe.
        if (pipe2 == null && (adapterItem.getTypeId() == AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2BXL)) {
            InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.OUTSIDE, InsideOutsideRule.OUTSIDE);
            return this.matchesPipes(rule, adapterItem);
        }

        return false;
    }

    /**
     * Builds a type 2B plus item from a type 2B adapter when two pipes differ by more than 10 in
     * outside diameter and a compensation ring can bridge the gap; returns null otherwise.
     */
    private AdapterItem getSchlauchAdapterTyp2BPlus(Adapter realmAdapter) {
        if (realmAdapter.getTitle().equals("CRA16217"))
            ;

        if (pipe2 == null) {
            return null;
        }

        double aqDiff = Math.abs(pipe1.getAq() - pipe2.getAq());

        if (aqDiff <= 10) {
            return null;
        }

        // With equal diameters both would pick pipe2, but that case is already excluded by the
        // difference check above.
        ChosenPipe smallerPipe = pipe1.getAq() < pipe2.getAq() ? pipe1 : pipe2;
        ChosenPipe biggerPipe = pipe1.getAq() > pipe2.getAq() ? pipe1 : pipe2;

        // lets check if the bigger pipe would fit to adapter normally
        if ((realmAdapter.getSpan_a_to() - 1) / biggerPipe.getAq() >= 1) {

            // Reached only when span A's upper end minus 1 is at least the bigger diameter; with
            // span A to 200 and a 160 pipe, 199/160 passes.
            AdapterItem adapterItem = new AdapterItem(realmAdapter);
            List<RingItem> rings = new ArrayList<>();

            List<CompensationRing> realmRings = this.realm.where(CompensationRing.class).findAll();

            // Rings are filtered by the smaller pipe's outside diameter: 50 up to 100 uses very
            // small rings, 100 up to 250 small ones, 250 and above big ones; below 50 no ring
            // qualifies.
            for (CompensationRing realmlist_ring : realmRings) {
                if (
                        (smallerPipe.getAq() >= 100 && smallerPipe.getAq() < 250 && realmlist_ring.isAgl_small()) ||
                                (smallerPipe.getAq() >= 250 && realmlist_ring.isAgl_big()) ||
                                (smallerPipe.getAq() >= 50 && smallerPipe.getAq() < 100 && realmlist_ring.isAgl_verysmall())) {

                    RingItem realmlist_ringItem = new RingItem(realmlist_ring);
                    // The gap measures how far one ring's span is from half the diameter
                    // difference. Pipes 160 and 110 differ by 50, half is 25: a ring spanning 25
                    // gets gap 0, one spanning 20 gets 0.25.
                    realmlist_ringItem.setGap(Math.abs(((aqDiff / 2) / realmlist_ring.getSpan()) - 1));
                    rings.add(realmlist_ringItem);
                }

            }

            // No suitable ring means no 2B plus item for this adapter.
            if (rings.isEmpty()) {
                return null;
            }

            // The ring with the smallest gap is chosen; on ties Collections.min keeps the first
            // found.
            RingItem bestRing = Collections.min(rings,
                    new Comparator<RingItem>() {
                        public int compare(RingItem ring1, RingItem ring2) {
                            return Double.compare(ring1.getGap(), ring2.getGap());
                        }
                    });

            // Span B is widened downward by two ring thicknesses so the smaller pipe can fit; span
            // A from 150 with a ring span of 25 gives span B 100 up to span A's upper end.
            adapterItem.setSpan_b_from(adapterItem.getSpan_a_from() - (bestRing.getSpan() * 2));
            adapterItem.setSpan_b_to(adapterItem.getSpan_a_to());

            // Only this fit check decides; matchesPipes is then called for its side effects on
            // ranking and workaround flag, and its return value is not used.
            if (this.adapterFitsPipes(adapterItem, "OUTSIDE", "OUTSIDE")) {
                this.matchesPipes(new InsideOutsideRule(InsideOutsideRule.OUTSIDE, InsideOutsideRule.OUTSIDE), adapterItem);

                // The 2B plus type row supplies the description and the article group name below.
                AdapterType plusAdapterType = this.realm.where(AdapterType.class).equalTo("id", AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B_PLUS).findFirst();

                // The title gets the pipe diameters appended as whole numbers truncated by
                // intValue, for example CRA... plus "-160/110".
                adapterItem.setTitle(adapterItem.getTitle() + "-" + biggerPipe.getAq().intValue() + "/" + smallerPipe.getAq().intValue());

                // Ring counts 1 to 3 rewrite id, images, type, name, spans and values for the
                // chosen ring count; any other count keeps the adapter's own fields apart from the
                // new title.
                switch (bestRing.getRingCount()) {
                    case 1:
                        adapterItem.setId(2079);
                        adapterItem.setImage("CSC-mit-1-Ausgleichsring.jpg");
                        adapterItem.setCadImage("CSC-mit-1-Ausgleichsring-CAD.jpg");
                        adapterItem.setTypeCadImage("CSC-mit-1-Ausgleichsring-CAD.jpg");
                        adapterItem.setTypeId(AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B_PLUS);
                        adapterItem.setName(adapterItem.getName() + " Plus " + this.context.getString(R.string.adapterfindermatcher_incl) + " " + bestRing.getTitle() + " mm");
                        adapterItem.setSpanText(biggerPipe.getAq().intValue() + "mm -  " + smallerPipe.getAq().intValue() + "mm");
                        // Both span objects and the plain span fields are set to the exact pipe
                        // diameters, so the item reports the two pipe sizes.
                        adapterItem.span_a.setSpanFrom(biggerPipe.getAq());
                        adapterItem.span_a.setSpanTo(biggerPipe.getAq());
                        adapterItem.span_b.setSpanFrom(smallerPipe.getAq());
                        adapterItem.span_b.setSpanTo(smallerPipe.getAq());
                        adapterItem.setSpan_a_from(biggerPipe.getAq());
                        adapterItem.setSpan_a_to(biggerPipe.getAq());
                        adapterItem.setSpan_b_from(smallerPipe.getAq());
                        adapterItem.setSpan_b_to(smallerPipe.getAq());
                        // Values are formatted with no decimals, rounding rather than truncating:
                        // a 110.6 pipe shows 111 here but 110 in the title.
                        adapterItem.setValueA(String.format("%,.0f", biggerPipe.getAq()));
                        adapterItem.setValueB(String.format("%,.0f", smallerPipe.getAq()));
                        // The description comes from the 2B plus type, so the ring suffix below is
                        // appended to it rather than to the adapter's own text.
                        adapterItem.setDesc(plusAdapterType.getDesc());
                        adapterItem.setWeight(Double.parseDouble(adapterItem.getWeight()) * 1.1 * 10 / 10);
                        break;
                    case 2:
                        adapterItem.setId(2079);
                        adapterItem.setImage("CSC-mit-2-Ausgleichsringen.jpg");
                        adapterItem.setCadImage("CSC-mit-2-Ausgleichsringen-CAD.jpg");
                        adapterItem.setTypeCadImage("CSC-mit-2-Ausgleichsringen-CAD.jpg");
                        adapterItem.setTypeId(AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B_PLUS);
                        adapterItem.setName(adapterItem.getName() + " Plus " + this.context.getString(R.string.adapterfindermatcher_incl) + " " + bestRing.getTitle() + " mm");
                        adapterItem.setSpanText(biggerPipe.getAq().intValue() + "mm -  " + smallerPipe.getAq().intValue() + "mm");
                        adapterItem.span_a.setSpanFrom(biggerPipe.getAq());
                        adapterItem.span_a.setSpanTo(biggerPipe.getAq());
                        adapterItem.span_b.setSpanFrom(smallerPipe.getAq());
                        adapterItem.span_b.setSpanTo(smallerPipe.getAq());
                        adapterItem.setSpan_a_from(biggerPipe.getAq());
                        adapterItem.setSpan_a_to(biggerPipe.getAq());
                        adapterItem.setSpan_b_from(smallerPipe.getAq());
                        adapterItem.setSpan_b_to(smallerPipe.getAq());
                        adapterItem.setValueA(String.format("%,.0f", biggerPipe.getAq()));
                        adapterItem.setValueB(String.format("%,.0f", smallerPipe.getAq()));
                        adapterItem.setDesc(plusAdapterType.getDesc());
                        adapterItem.setWeight(Double.parseDouble(adapterItem.getWeight()) * 1.1 * 10 / 10);
                        break;
                    case 3:
                        adapterItem.setId(2079);
                        adapterItem.setImage("CSC-mit-3-Ausgleichsringen.jpg");
                        adapterItem.setCadImage("CSC-mit-3-Ausgleichsringen-CAD.jpg");
                        adapterItem.setTypeCadImage("CSC-mit-3-Ausgleichsringen-CAD.jpg");
                        adapterItem.setTypeId(AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B_PLUS);
                        adapterItem.setName(adapterItem.getName() + " Plus " + this.context.getString(R.string.adapterfindermatcher_incl) + " " + bestRing.getTitle() + " mm");
                        adapterItem.setSpanText(biggerPipe.getAq().intValue() + "mm -  " + smallerPipe.getAq().intValue() + "mm");
                        adapterItem.span_a.setSpanFrom(biggerPipe.getAq());
                        adapterItem.span_a.setSpanTo(biggerPipe.getAq());
                        adapterItem.span_b.setSpanFrom(smallerPipe.getAq());
                        adapterItem.span_b.setSpanTo(smallerPipe.getAq());
                        adapterItem.setSpan_a_from(biggerPipe.getAq());
                        adapterItem.setSpan_a_to(biggerPipe.getAq());
                        adapterItem.setSpan_b_from(smallerPipe.getAq());
                        adapterItem.setSpan_b_to(smallerPipe.getAq());
                        adapterItem.setValueA(String.format("%,.0f", biggerPipe.getAq()));
                        adapterItem.setValueB(String.format("%,.0f", smallerPipe.getAq()));
                        adapterItem.setDesc(plusAdapterType.getDesc());
                        adapterItem.setWeight(Double.parseDouble(adapterItem.getWeight()) * 1.1 * 10 / 10);
                        break;
                    default:
                        break;
                }

                // Built after the switch so the label uses the description as set there.
                String adapterDesc = adapterItem.getDesc() + " " + this.context.getString(R.string.adapterfindermatcher_incl) + " " + bestRing.getTitle() + " mm";

                try {
                    // The stored details JSON is updated in place so its article fields match the
                    // synthesized item.
                    JSONObject details = new JSONObject(adapterItem.getDetails());
                    details.put("article_group", plusAdapterType.getTitle());
                    details.put("article_name", adapterItem.getTitle());
                    details.put("article_label", adapterDesc);
                    details.put("dimens_span_a", String.valueOf(biggerPipe.getAq()));
                    details.put("dimens_span_b", String.valueOf(smallerPipe.getAq()));
                    // Sku is cleared because the combined item has no stock number of its own.
                    details.put("article_sku", JSONObject.NULL);

                    // Weight is stored with a decimal comma and is converted to a dot before
                    // parsing.
                    double spec_weight = Double.parseDouble(details.getString("spec_weight").replaceAll(",", "."));
                    // The weight factor rises with ring count: 1.1 plus 0.1 per ring. Weight 2.0
                    // with one ring gives 2.4, which rounds to one decimal and is stored as "2,4".
                    spec_weight *= 1.1 + (bestRing.getRingCount() / 10.0);
                    long weight = Math.round(spec_weight * 10);
                    spec_weight = (double) weight / 10;

                    details.put("spec_weight", String.valueOf(spec_weight).replace(".", ","));
                    adapterItem.setDetails(details.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return adapterItem;
            }
        }

        return null;
    }

    /**
     * Shrink sleeves go over both pipes, so both sides are outside.
     */
    private boolean matchesSchrumpfmuffe(AdapterItem adapterItem) {
        InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.OUTSIDE, InsideOutsideRule.OUTSIDE);
        return this.matchesPipes(rule, adapterItem);
    }

    /**
     * Flexible bends require "S" ends on the chosen pipes before the outside size test.
     */
    private boolean matchesFlexiblerBogen(AdapterItem adapterItem) {
        if (!this.checkPipeEnds(new String[]{"S"}, true)) // both the pipes
            return false;

        InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.OUTSIDE, InsideOutsideRule.OUTSIDE);
        return this.matchesPipes(rule, adapterItem);
    }

    /**
     * Flexible branches follow the same end rule and orientation as flexible bends.
     */
    private boolean matchesFlexiblerAbzweig(AdapterItem adapterItem) {
        if (!this.checkPipeEnds(new String[]{"S"}, true)) // both the pipes
            return false;

        InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.OUTSIDE, InsideOutsideRule.OUTSIDE);
        return this.matchesPipes(rule, adapterItem);
    }

    /**
     * End caps follow the same end rule and orientation as flexible bends.
     */
    private boolean matchesEndkappe(AdapterItem adapterItem) {
        if (!this.checkPipeEnds(new String[]{"S"}, true)) // both the pipes
            return false;

        InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.OUTSIDE, InsideOutsideRule.OUTSIDE);
        return this.matchesPipes(rule, adapterItem);
    }

    private boolean matchesSchnellverschlussstopfen(AdapterItem adapterItem) {
        if (!this.checkPipeEnds(new String[]{"S"}, true)) // both the pipes
            return false;

        // The minimum size of 20 applies to both diameters of both pipes, and only when two pipes
        // are chosen; a single small pipe passes this step.
        if (
                this.pipe1 != null &&
                        this.pipe2 != null &&
                        (
                                this.pipe1.getIq() < 20 ||
                                        this.pipe1.getAq() < 20 ||
                                        this.pipe2.getIq() < 20 ||
                                        this.pipe2.getAq() < 20
                        )
                )
            return false;

        // Plugs sit inside the pipes on both sides.
        InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.INSIDE, InsideOutsideRule.INSIDE);
        return this.matchesPipes(rule, adapterItem);
    }

    /*
     * Determine the matching for the given adapter and the rule (different
     * for most adapters).
     */
    private boolean matchesPipes(InsideOutsideRule rule, AdapterItem adapterItem) {

        if (adapterItem.getTitle().equals("CRA12039"))
            ;
        // With two pipes, pipe1 on side A and pipe2 on side B is tried first; the swapped
        // placement is used only if the first fails.
        if (this.pipe2 != null) {
            Map<String, Object> pipe1Fits = this.matchesPipe(rule, this.pipe1, adapterItem);
            Map<String, Object> pipe2Fits = this.matchesPipe(rule, this.pipe2, adapterItem);

            if ((Boolean) pipe1Fits.get("span_a") && (Boolean) pipe2Fits.get("span_b")) {
                // The ranking is the sum of both sides' ranks from the span objects.
                adapterItem.setRanking((double) pipe1Fits.get("span_a_rank") + (double) pipe2Fits.get("span_b_rank"));

                //Picking workaround fields for the exact match also
                this.checkForWorkaroundSolution(rule.rule1, this.pipe1, adapterItem);
                // A workaround found for the first pipe is kept; otherwise the second pipe's check
                // decides the flag.
                if (!adapterItem.isWorkaroundSolution()) {
                    this.checkForWorkaroundSolution(rule.rule2, this.pipe2, adapterItem);
                }
                // With two pipes a workaround fit still counts as a match; it is only flagged on
                // the item.
                return true;
            }

            // Swapped placement: pipe1 now sits on side B, so the second rule side is checked for
            // pipe1 and the first for pipe2.
            if ((Boolean) pipe2Fits.get("span_a") && (Boolean) pipe1Fits.get("span_b")) {
                adapterItem.setRanking((double) pipe2Fits.get("span_a_rank") + (double) pipe1Fits.get("span_b_rank"));

                //Picking workaround fields for the exact match also
                this.checkForWorkaroundSolution(rule.rule2, this.pipe1, adapterItem);
                if (!adapterItem.isWorkaroundSolution()) {
                    this.checkForWorkaroundSolution(rule.rule1, this.pipe2, adapterItem);
                }
                return true;
            }

            return false;
        } else {
            // With one pipe, side A is tried first, then side B.
            Map<String, Object> pipe1Fits = this.matchesPipe(rule, this.pipe1, adapterItem);

            if ((Boolean) pipe1Fits.get("span_a")) {
                // Both single-pipe branches check the workaround against the first rule side, even
                // when the pipe fits side B.
                adapterItem.setRanking((double) pipe1Fits.get("span_a_rank"));
                this.checkForWorkaroundSolution(rule.rule1, this.pipe1, adapterItem);

                // With one pipe a workaround fit is rejected, unlike the two-pipe case.
                return !adapterItem.isWorkaroundSolution();
            }

            if ((Boolean) pipe1Fits.get("span_b")) {
                adapterItem.setRanking((double) pipe1Fits.get("span_b_rank"));
                this.checkForWorkaroundSolution(rule.rule1, this.pipe1, adapterItem);

                return !adapterItem.isWorkaroundSolution();
            }

            return false;
        }
    }

    /**
     * Tests one pipe against both adapter sides under the rule and returns fit flags and ranks
     * under the keys span_a, span_b, span_a_rank and span_b_rank, which matchesPipes casts back to
     * Boolean and double.
     */
    private Map<String, Object> matchesPipe(InsideOutsideRule rule, ChosenPipe pipe, AdapterItem adapterItem) {
        Map<String, Tolerance> toleranceData = new HashMap<>();

        // Tolerances are parsed from the adapter's tolerance strings, not from the numeric
        // tolerance fields used by adapterFitsPipes.
        toleranceData.put("inside", new Tolerance(adapterItem.getToleranz_innen()));
        toleranceData.put("outside", new Tolerance(adapterItem.getToleranz_aussen()));

        // The rule picks which pipe dimension each side is measured against, according to whether
        // that side is inside or outside.
        Double span_a = rule.pipeRule1(pipe);
        Double span_b = rule.pipeRule2(pipe);

        // The rule picks the tolerance for each side from the map by its inside and outside keys.
        Tolerance tolA = rule.tolRule1(toleranceData);
        Tolerance tolB = rule.tolRule2(toleranceData);

        // Both sides are evaluated even if one fails, since the caller needs both to try the
        // swapped placement.
        boolean a = adapterItem.span_a.fits(span_a, tolA);
        boolean b = adapterItem.span_b.fits(span_b, tolB);

        Double aRank = adapterItem.span_a.getRanking(span_a, tolA);
        Double bRank = adapterItem.span_b.getRanking(span_b, tolB);

        Map<String, Object> fitsData = new HashMap<>();
        fitsData.put("span_a", a);
        fitsData.put("span_b", b);
        fitsData.put("span_a_rank", aRank);
        fitsData.put("span_b_rank", bRank);


        return fitsData;
    }

    private void checkForWorkaroundSolution(String side, ChosenPipe pipe, AdapterItem adapterItem) {

        // An "M" pipe end on an outside side marks a workaround; any other combination clears the
        // flag, overwriting an earlier value.
        if (side == InsideOutsideRule.OUTSIDE && pipe.getRe().equals("M"))
            adapterItem.setWorkaroundSolution(true);
        else
            adapterItem.setWorkaroundSolution(false);
    }

    /**
     * Checks if the adapter fits to the attached pipes
     */
    private boolean adapterFitsPipes(AdapterItem adapter, String adapter_side_a, String adapter_side_b) {

        // Fit test on numeric fields, used for combination adapters, merged pairs and ring items.
        // Only the first tolerance pair of each direction is read.
        Double span_a_from = adapter.getSpan_a_from();
        Double span_a_to = adapter.getSpan_a_to();

        Double span_b_from = null;
        Double span_b_to = null;
        // An adapter without span B is treated as having span B equal to span A.
        if (adapter.getSpan_b_from() != null) {
            span_b_from = adapter.getSpan_b_from();
            span_b_to = adapter.getSpan_b_to();
        } else {
            span_b_from = span_a_from;
            span_b_to = span_a_to;
        }

        Double tol_in_1_from = adapter.getTol_in_1_from();
        Double tol_in_1_to = adapter.getTol_in_1_to();
        Double tol_out_1_from = adapter.getTol_out_1_from();
        Double tol_out_1_to = adapter.getTol_out_1_to();

        // A missing pipe diameter counts as 0, which only fits spans reaching down to zero.
        Double pipe1Iq = pipe1.getIq() != null ? pipe1.getIq() : 0;
        Double pipe1Aq = pipe1.getAq() != null ? pipe1.getAq() : 0;

        // With one pipe the pipe2 values stay 0 and their fit flags stay false.
        Double pipe2Iq = 0.0;
        Double pipe2Aq = 0.0;
        if (this.pipe2 != null) {
            pipe2Iq = this.pipe2.getIq() != null ? this.pipe2.getIq() : 0;
            pipe2Aq = this.pipe2.getAq() != null ? this.pipe2.getAq() : 0;
        }

        Double side_a_for_pipe1 = 0.0;
        Double side_a_for_pipe2 = 0.0;
        Double side_b_for_pipe1 = 0.0;
        Double side_b_for_pipe2 = 0.0;

        boolean side_a_pipe1_fits = false;
        boolean side_a_pipe2_fits = false;
        boolean side_b_pipe1_fits = false;
        boolean side_b_pipe2_fits = false;


        // A side string other than INSIDE or OUTSIDE matches neither case and leaves that side
        // unfit.
        switch (adapter_side_a) {
            case "INSIDE":

                // An inside side is measured against the pipe's inner diameter with the outside
                // tolerance pair.
                side_a_pipe1_fits = this.isInRangeOfSpan(pipe1Iq, span_a_from, span_a_to, tol_out_1_from, tol_out_1_to);
                // Distance from the centre of the widened span: span 75 to 75 with tolerance 0 to
                // 3 has centre 76.5, so an inner diameter of 77 ranks 0.5; lower is closer.
                side_a_for_pipe1 = Math.abs(pipe1Iq - ((span_a_from + tol_out_1_from + span_a_to + tol_out_1_to) / 2));

                if (this.pipe2 != null) {
                    side_a_pipe2_fits = this.isInRangeOfSpan(pipe2Iq, span_a_from, span_a_to, tol_out_1_from, tol_out_1_to);
                    side_a_for_pipe2 = Math.abs(pipe2Iq - ((span_a_from + tol_out_1_from + span_a_to + tol_out_1_to) / 2));
                }

                break;
            case "OUTSIDE":

                // An outside side is measured against the pipe's outer diameter with the inside
                // tolerance pair.
                side_a_pipe1_fits = this.isInRangeOfSpan(pipe1Aq, span_a_from, span_a_to, tol_in_1_from, tol_in_1_to);
                side_a_for_pipe1 = Math.abs(pipe1Aq - ((span_a_from + tol_in_1_from + span_a_to + tol_in_1_to) / 2));

                if (this.pipe2 != null) {
                    side_a_pipe2_fits = this.isInRangeOfSpan(pipe2Aq, span_a_from, span_a_to, tol_in_1_from, tol_in_1_to);
                    side_a_for_pipe2 = Math.abs(pipe2Aq - ((span_a_from + tol_in_1_from + span_a_to + tol_in_1_to) / 2));
                }
                break;
        }

        // Side B repeats the side A logic with span B bounds.
        switch (adapter_side_b) {
            case "INSIDE":

                side_b_pipe1_fits = this.isInRangeOfSpan(pipe1Iq, span_b_from, span_b_to, tol_out_1_from, tol_out_1_to);
                side_b_for_pipe1 = Math.abs(pipe1Iq - ((span_b_from + tol_out_1_from + span_b_to + tol_out_1_to) / 2));

                if (this.pipe2 != null) {
                    side_b_pipe2_fits = this.isInRangeOfSpan(pipe2Iq, span_b_from, span_b_to, tol_out_1_from, tol_out_1_to);
                    side_b_for_pipe2 = Math.abs(pipe2Iq - ((span_b_from + tol_out_1_from + span_b_to + tol_out_1_to) / 2));
                }

                break;
            case "OUTSIDE":

                side_b_pipe1_fits = this.isInRangeOfSpan(pipe1Aq, span_b_from, span_b_to, tol_in_1_from, tol_in_1_to);
                side_b_for_pipe1 = Math.abs(pipe1Aq - ((span_b_from + tol_in_1_from + span_b_to + tol_in_1_to) / 2));
                if (this.pipe2 != null) {
                    side_b_pipe2_fits = this.isInRangeOfSpan(pipe2Aq, span_b_from, span_b_to, tol_in_1_from, tol_in_1_to);
                    side_b_for_pipe2 = Math.abs(pipe2Aq - ((span_b_from + tol_in_1_from + span_b_to + tol_in_1_to) / 2));
                }
                break;
        }

        // Check which is better:
        // pipe1 -> side a, pipe2 -> side b
        // or
        // pipe2 -> side a, pipe1 -> side b

        // The ideal pipe should be in the middle of the span, therefore we are
        // calculating the distance to the middle.

        boolean farRight = side_a_pipe1_fits && side_b_pipe2_fits;
        // When both placements fit, the pipe1-on-side-A placement is preferred and the other is
        // not ranked.
        boolean farLeft = side_a_pipe2_fits && side_b_pipe1_fits;

        if (farRight) {
            adapter.setRanking(side_a_for_pipe1 + side_b_for_pipe2);
            // The workaround flag is set when either side is outside and holds an "M" pipe.
            adapter.setWorkaroundSolution(
                    this.checkAdapterSpanIsWorkaroundSolution(adapter_side_a, this.pipe1) ||
                            this.checkAdapterSpanIsWorkaroundSolution(adapter_side_b, this.pipe2)
            );
        } else if (farLeft) {
            adapter.setRanking(side_a_for_pipe2 + side_b_for_pipe1);
            adapter.setWorkaroundSolution(
                    this.checkAdapterSpanIsWorkaroundSolution(adapter_side_a, this.pipe2) ||
                            this.checkAdapterSpanIsWorkaroundSolution(adapter_side_b, this.pipe1)
            );
        } else {
            // Single pipe: a fit on either side is enough, preferring side A's distance for the
            // ranking; the workaround flag is left as it was.
            if ((this.pipe2 == null) && (side_a_pipe1_fits || side_b_pipe1_fits)) {
                adapter.setRanking(side_a_pipe1_fits ? side_a_for_pipe1 : side_b_for_pipe1);
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Accepts the value inside the bare span, or inside the span widened by the tolerances. With
     * span 90 to 90 and tolerance -1.9 to 2.1, any value from 88.1 to 92.1 fits.
     */
    private boolean isInRangeOfSpan(Double pipe_span, Double span_a_from, Double span_a_to, Double tol_1_from, Double tol_1_to) {

        // The plain span check keeps exact sizes fitting even when a tolerance would shift the
        // range away from them.
        if (pipe_span >= span_a_from && pipe_span <= span_a_to) {
            return true;
        }

        if (pipe_span >= (span_a_from + tol_1_from) && pipe_span <= (span_a_to + tol_1_to)) {
            return true;
        }

        return false;
    }

    /**
     * Overlap test used when merging two adapters: one adapter's span, widened by the tolerances,
     * must reach the other's span. Span 75 to 75 with tolerance -0.1 to 0.1 against 75 to 75 gives
     * 74.9 ≤ 75 and 75 ≤ 75.1, so it fits.
     */
    private boolean isInRangeOfSpan(Double side_a_pipe_from, Double side_a_pipe_to, Double span_outer_diameter, Double span_inner_diameter, Double tol_1_from, Double tol_1_to) {

        if ((side_a_pipe_from + tol_1_from) <= span_inner_diameter && span_outer_diameter <= (side_a_pipe_to + tol_1_to)) {
            return true;
        }

        return false;
    }

    /**
     * Checks if the pipes match by their cat id's
     */
    private boolean checkPipeCats_old(int[] catIds, boolean all) {
        boolean pipe1Valid = false;
        boolean pipe2Valid = false;

        for (int catId : catIds) {
            if (this.pipe1.getCatId() == catId) {
                pipe1Valid = true;
            }
            if (this.pipe2 != null) {
                if (this.pipe2.getCatId() == catId) {
                    pipe2Valid = true;
                }
            }
        }

        if (all) {
            return pipe1Valid && pipe2Valid;
        } else {
            return pipe1Valid || pipe2Valid;
        }
    }

    /**
     * Checks if both pipes match by their cat id's
     */
    private boolean checkPipeCats(int[] catIds) {
        // Every chosen pipe's category must be in the list; with one pipe only pipe1 is checked.
        if (!intArrayContains(catIds, this.pipe1.getCatId())) {
            return false;
        }
        // pipe2 is checked only when present, so a single pipe passes on its own category.
        if (this.pipe2 != null) {
            if (!intArrayContains(catIds, this.pipe2.getCatId())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks if both pipes match by their RE attribute.
     */
    private boolean checkPipeEnds(String[] ends, boolean all) {
        // True when the pipes' end codes are in the given list; with all set both pipes must
        // match, otherwise one is enough.
        boolean pipe1Valid = false;
        boolean pipe2Valid = false;

        // An empty list leaves both flags false, so the check fails.
        for (String end : ends) {
            if (this.pipe1.getRe().equals(end)) {
                pipe1Valid = true;
            }
            if (this.pipe2 != null) {
                if (this.pipe2.getRe().equals(end)) {
                    pipe2Valid = true;
                }
            }
        }

        // A single pipe is judged on its own end, whatever all says.
        if (this.pipe2 == null)
            return pipe1Valid;

        if (all) {
            return pipe1Valid && pipe2Valid;
        } else {
            return pipe1Valid || pipe2Valid;
        }
    }

    /**
     * Joins two adapters into one stacked item: if adapter1's side A meets adapter2's side B, the
     * result takes adapter2's span A and outside tolerances; else if adapter1's side B meets
     * adapter2's side A, it takes adapter2's span B and inside tolerances. Returns null if neither
     * meets.
     */
    private AdapterItem mergeAdapters(AdapterItem adapter1, AdapterItem adapter2) {
        // Tolerances of the two parts are added together, so a joint is allowed the combined play
        // of both adapters.
        Double tol_outer_a_from = adapter1.getTol_out_1_from() + adapter2.getTol_in_1_from();
        Double tol_outer_a_to = adapter1.getTol_out_1_to() + adapter2.getTol_out_1_to();
        Double tol_outer_b_from = adapter1.getTol_out_2_from() + adapter2.getTol_in_2_from();
        Double tol_outer_b_to = adapter1.getTol_out_2_to() + adapter2.getTol_out_2_to();

        boolean a = false;
        boolean b = false;

        // The second tolerance pair is tried only when the first pair does not give an overlap.
        a = this.isInRangeOfSpan(adapter1.getSpan_a_from(), adapter1.getSpan_a_to(), adapter2.getSpan_b_from(), adapter2.getSpan_b_to(), tol_outer_a_from, tol_outer_a_to);
        if (!a) {
            a = this.isInRangeOfSpan(adapter1.getSpan_a_from(), adapter1.getSpan_a_to(), adapter2.getSpan_b_from(), adapter2.getSpan_b_to(), tol_outer_b_from, tol_outer_b_to);
        }

        tol_outer_a_from = adapter1.getTol_out_1_from() + adapter2.getTol_in_1_from();
        tol_outer_a_to = adapter1.getTol_out_1_to() + adapter2.getTol_out_1_to();
        tol_outer_b_from = adapter1.getTol_out_2_from() + adapter2.getTol_in_2_from();
        tol_outer_b_to = adapter1.getTol_out_2_to() + adapter2.getTol_out_2_to();

        b = this.isInRangeOfSpan(adapter1.getSpan_b_from(), adapter1.getSpan_b_to(), adapter2.getSpan_a_from(), adapter2.getSpan_a_to(), tol_outer_a_from, tol_outer_a_to);
        if (!b) {
            b = this.isInRangeOfSpan(adapter1.getSpan_b_from(), adapter1.getSpan_b_to(), adapter2.getSpan_a_from(), adapter2.getSpan_a_to(), tol_outer_b_from, tol_outer_b_to);
        }

        AdapterItem combi = null;

        // The A joint is preferred; the B joint is used only when A does not meet.
        if (a) {
            // The merged item starts as a copy of adapter1, so its id, title and descriptive
            // fields come from adapter1.
            combi = new AdapterItem(adapter1);
            combi.setSpan_a_from(adapter2.getSpan_a_from());
            combi.setSpan_a_to(adapter2.getSpan_a_to());

            combi.setTol_out_1_from(adapter2.getTol_out_1_from());
            combi.setTol_out_1_to(adapter2.getTol_out_1_to());
            combi.setTol_out_2_from(adapter2.getTol_out_2_from());
            combi.setTol_out_2_to(adapter2.getTol_out_2_to());
        } else if (b) {
            combi = new AdapterItem(adapter1);
            combi.setSpan_b_from(adapter2.getSpan_b_from());
            combi.setSpan_b_to(adapter2.getSpan_b_to());

            combi.setTol_in_1_from(adapter2.getTol_in_1_from());
            combi.setTol_in_1_to(adapter2.getTol_in_1_to());
            combi.setTol_in_2_from(adapter2.getTol_in_2_from());
            combi.setTol_in_2_to(adapter2.getTol_in_2_to());
        }

        // The merged item has fixed choices, so xor flags are cleared to stop any later step from
        // splitting it into variants again.
        if (combi != null) {
            combi.setSpan_a_xor(false);
            combi.setSpan_b_xor(false);
        }

        return combi;
    }

    /**
     * Same condition as checkForWorkaroundSolution, but compares the side by string content and
     * returns the result instead of writing it onto the item.
     */
    private boolean checkAdapterSpanIsWorkaroundSolution(String spanSide, ChosenPipe pipe) {

        if (spanSide.equals("OUTSIDE") && pipe.getRe().equals("M")) {
            return true;
        }

        return false;
    }

    /**
     * Linear search that stops at the first equal entry; an empty array returns false.
     */
    private boolean intArrayContains(int[] intArray, int value) {
        boolean result = false;
        for (int f = 0; f < intArray.length; f++) {
            if (intArray[f] == value) {
                result = true;
                break;
            }
        }
        return result;
    }

}
