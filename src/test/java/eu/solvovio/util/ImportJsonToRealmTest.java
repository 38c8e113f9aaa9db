/*
 * Checks that building an ImportJsonToRealm fills an empty default database with every array of
 * the bundled catalogue. The test removes the database file, sets a default configuration and
 * opens an instance that must start empty. It then constructs the importer and compares each of
 * its seven JSON arrays with the row count of the matching model class. A final query through a
 * newly opened instance shows that the rows reached the file.
 */
package eu.solvovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import eu.solvovio.SolvovioApp;
import eu.solvovio.model.Adapter;
import eu.solvovio.model.AdapterCategory;
import eu.solvovio.model.AdapterType;
import eu.solvovio.model.CompensationRing;
import eu.solvovio.model.Pipe;
import eu.solvovio.model.PipeCategory;
import eu.solvovio.model.PipeType;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The raw JSON catalogue is imported into an empty default Realm. */
@RunWith(RobolectricTestRunner.class)
public class ImportJsonToRealmTest {

    @Test
    public void importsEveryArrayOfBothFiles() {
        Context context = RuntimeEnvironment.getApplication();
        // Deletes default.realm under the application file path so the emptiness check below does
        // not see rows stored by an earlier test.
        new File(SolvovioApp.getApplicationFilePath(context), "default.realm").delete();
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().build());
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().build());
        assertTrue(realm.isEmpty());

        ImportJsonToRealm imported = new ImportJsonToRealm(context);

        // The counts are read through the instance opened before the import, so they match only if
        // the importer writes into that same default file.
        assertCount(imported.pipeCategoriesJson, realm.where(PipeCategory.class).count());
        assertCount(imported.pipeTypesJson, realm.where(PipeType.class).count());
        assertCount(imported.pipesJson, realm.where(Pipe.class).count());
        assertCount(imported.adapterCategoriesJson, realm.where(AdapterCategory.class).count());
        assertCount(imported.adapterTypesJson, realm.where(AdapterType.class).count());
        assertCount(imported.adaptersJson, realm.where(Adapter.class).count());
        assertCount(imported.ringsJson, realm.where(CompensationRing.class).count());
        // committed: a new instance reads the same rows back from the file
        assertEquals(imported.pipesJson.length(),
                Realm.getInstance(new RealmConfiguration.Builder().build()).where(Pipe.class).count());
    }

    /**
     * The length check comes first, so an empty array fails even when the table is also empty; for
     * example, 0 elements and 0 rows fail, while 12 elements and 12 rows pass.
     */
    private static void assertCount(JSONArray json, long count) {
        assertTrue(json.length() > 0);
        assertEquals(json.length(), count);
    }
}
