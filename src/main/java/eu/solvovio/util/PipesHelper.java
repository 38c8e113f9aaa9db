/*
 * Prepares pipe and pipe-type items for a sectioned list view. A groupBy method buckets items by
 * category id. The matching build method takes that map and flattens it in the order of the
 * Realm's PipeCategory results. While flattening, it appends one section header per category to a
 * caller-supplied list, each marking the flat index where that category's items begin. The pipe
 * and pipe-type methods mirror each other and differ only in item type.
 */
package eu.solvovio.util;

import eu.solvovio.model.PipeCategory;
import eu.solvovio.pipedict.data.PipeItem;
import eu.solvovio.pipedict.data.PipeTypeItem;
import eu.solvovio.ui.SimpleSectionedRecyclerViewAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Provides helper methods to work with pipes and pipe types
 *
 */

public class PipesHelper {

    /**
     * Groups list of pipes by their categories' ids
     *
     * Method creates hash map with pipes lists keyed by their categories' ids.
     *
     * @param   pipesList list with pipes to be sorted by categories' ids
     * @return  HashMap with lists of pipes groupped by their categories' ids
     */
    public static HashMap<Integer, List<PipeItem>> groupPipesByCatId(List<PipeItem> pipesList) {

        HashMap<Integer, List<PipeItem>> groupedPipesList = new HashMap<>();

        for (PipeItem pipe: pipesList) {

            Integer category = pipe.getCatId();

            // Items keep their input order within a bucket. For example, catIds 2, 1, 2 for items
            // a, b, c give {1: [b], 2: [a, c]}. Key iteration order is not defined by HashMap.
            if (groupedPipesList.containsKey(category)) {
                groupedPipesList.get(category).add(pipe);
            } else {
                List<PipeItem> categoryPipesList = new ArrayList<>();
                categoryPipesList.add(pipe);
                groupedPipesList.put(category, categoryPipesList);
            }
        }

        return groupedPipesList;
    }

    /**
     * Same grouping as groupPipesByCatId, applied to pipe types.
     */
    public static HashMap<Integer, List<PipeTypeItem>> groupPipeTypesByCatId(List<PipeTypeItem> pipeTypesList) {

        HashMap<Integer, List<PipeTypeItem>> groupedPipeTypesList = new HashMap<>();

        for (PipeTypeItem pipeType: pipeTypesList) {

            Integer category = pipeType.getCatId();

            if (groupedPipeTypesList.containsKey(category)) {
                groupedPipeTypesList.get(category).add(pipeType);
            } else {
                List<PipeTypeItem> categoryPipesList = new ArrayList<>();
                categoryPipesList.add(pipeType);
                groupedPipeTypesList.put(category, categoryPipesList);
            }
        }

        return groupedPipeTypesList;
    }

    /**
     * Sections are appended to the caller's list without clearing it. Any entries already there
     * remain ahead of the new ones.
     */
    public static List<PipeItem> buildSectionedPipesList(
            HashMap<Integer, List<PipeItem>> groupedPipesList,
            List<SimpleSectionedRecyclerViewAdapter.Section> sections,
            Realm realm) {

        // The category order of the output is the order of these results; no sort is applied here.
        RealmResults<PipeCategory> categories = realm.where(PipeCategory.class).findAll();

        List<PipeItem> sortedPipesArray = new ArrayList<>();
        // Flat-list index where the next category's items start.
        int i = 0;

        for (PipeCategory category: categories) {
            // Every category gets a header, even one with no items. For example, categories A with
            // 2 items, B with 0 and C with 3 give headers at 0, 2 and 2, and a list of 5.
            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(i, category.getTitle()));

            // Items whose category id matches no Realm category are left out of the result.
            if (groupedPipesList.containsKey(category.getId())) {
                i += groupedPipesList.get(category.getId()).size();
                sortedPipesArray.addAll(groupedPipesList.get(category.getId()));
            }
        }

        return sortedPipesArray;
    }

    /**
     * Mirrors buildSectionedPipesList for pipe types, with the same header positions and the same
     * dropping of unmatched category ids.
     */
    public static List<PipeTypeItem> buildSectionedPipeTypesList(
            HashMap<Integer, List<PipeTypeItem>> groupedPipeTypesList,
            List<SimpleSectionedRecyclerViewAdapter.Section> sections,
            Realm realm) {

        RealmResults<PipeCategory> categories = realm.where(PipeCategory.class).findAll();

        List<PipeTypeItem> sortedPipeTypesArray = new ArrayList<>();
        int i = 0;

        for (PipeCategory category: categories) {
            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(i, category.getTitle()));

            if (groupedPipeTypesList.containsKey(category.getId())) {
                i += groupedPipeTypesList.get(category.getId()).size();
                sortedPipeTypesArray.addAll(groupedPipeTypesList.get(category.getId()));
            }
        }

        return sortedPipeTypesArray;
    }

}
