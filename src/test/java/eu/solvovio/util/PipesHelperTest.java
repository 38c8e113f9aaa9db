/*
 * Checks how PipesHelper splits pipe types into category sections. The test groups four types by
 * category id, then builds the flat list and fills the section list against the default database.
 * It asserts the order of the flat list and the start position of each section, which it reads by
 * reflection.
 */
package eu.solvovio.util;

import static org.junit.Assert.assertEquals;

import eu.solvovio.pipedict.data.PipeTypeItem;
import eu.solvovio.ui.SimpleSectionedRecyclerViewAdapter.Section;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sections of the pipe lists, by the bundled pipe categories. */
@RunWith(RobolectricTestRunner.class)
public class PipesHelperTest {

    private static PipeTypeItem type(int id, int catId) {
        // Only the id and the category id matter here; the other three text fields stay empty.
        return new PipeTypeItem(id, "type " + id, catId, "", "", "");
    }

    @Test
    public void sectionsInCategoryOrderWithEmptyAndUnknownCategories() throws Exception {
        // plastic 1518 twice, nothing of clay 1520, cast iron 1521 once, and an unknown category
        List<PipeTypeItem> types = Arrays.asList(type(1, 1521), type(2, 1518), type(3, 9999), type(4, 1518));
        List<Section> sections = new ArrayList<>();

        // The call returns the flat list and also adds the sections to the list that is passed in.
        List<PipeTypeItem> list = PipesHelper.buildSectionedPipeTypesList(
                PipesHelper.groupPipeTypesByCatId(types), sections, Realm.getDefaultInstance());

        List<Integer> ids = new ArrayList<>();
        for (PipeTypeItem item : list) {
            ids.add(item.getId());
        }
        // Traced: plastic 1518 gives types 2 and 4 at positions 0 and 1, clay gives nothing, and
        // cast iron gives type 1 at position 2; type 3 of category 9999 is left out.
        assertEquals(Arrays.asList(2, 4, 1), ids);
        assertEquals(3, sections.size());
        // the empty clay section starts where the cast iron one does
        assertEquals(Arrays.asList(0, 2, 2), Arrays.asList(first(sections.get(0)), first(sections.get(1)), first(sections.get(2))));
    }

    /**
     * Looks the field up by name, so renaming firstPosition in Section makes the test fail with
     * NoSuchFieldException.
     */
    private static int first(Section section) throws ReflectiveOperationException {
        Field field = Section.class.getDeclaredField("firstPosition");
        field.setAccessible(true);
        return field.getInt(section);
    }
}
