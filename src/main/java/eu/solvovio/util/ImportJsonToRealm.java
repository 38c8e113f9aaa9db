/*
 * Loads the pipe and adapter catalogue from two raw JSON resources into the default Realm, all
 * inside the constructor. The constructor parses each resource into a JSONObject and copies seven
 * named arrays into public fields. It then creates Realm objects from each array within one
 * transaction. If any key is missing, it returns before opening Realm. If creation throws, the
 * transaction is cancelled and nothing from any array is stored.
 */
package eu.solvovio.util;

import android.content.Context;
import android.os.StrictMode;

import eu.solvovio.R;
import eu.solvovio.model.Adapter;
import eu.solvovio.model.AdapterCategory;
import eu.solvovio.model.AdapterType;
import eu.solvovio.model.CompensationRing;
import eu.solvovio.model.Pipe;
import eu.solvovio.model.PipeCategory;
import eu.solvovio.model.PipeType;

import io.realm.Realm;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportJsonToRealm {

    private Context context;

    /**
     * Filled in key order by the constructor; when a key is missing, arrays read before it stay
     * set and the rest remain null.
     */
    public JSONArray pipeCategoriesJson, pipeTypesJson, pipesJson, adapterCategoriesJson, adapterTypesJson, adaptersJson, ringsJson;

    public ImportJsonToRealm(Context context) {
        this.context = context;

        // permitAll lifts every StrictMode check for the calling thread. The policy stays in force
        // on that thread after the constructor returns.
        StrictMode.ThreadPolicy policy = new StrictMode
                .ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        JSONObject pipesJSON = getPipesJSON();
        JSONObject adaptersJSON = getAdaptersJSON();

        try {
            pipeCategoriesJson = pipesJSON.getJSONArray("pipeCategories");
            pipeTypesJson = pipesJSON.getJSONArray("pipeTypes");
            pipesJson = pipesJSON.getJSONArray("pipes");

            adapterCategoriesJson = adaptersJSON.getJSONArray("adapterCategories");
            adapterTypesJson = adaptersJSON.getJSONArray("adapterTypes");
            adaptersJson = adaptersJSON.getJSONArray("adapters");
            ringsJson = adaptersJSON.getJSONArray("rings");
        } catch (JSONException e) {
            return;
        }

        // Opened only after all seven arrays were read, so a missing key never opens a Realm
        // instance.
        Realm realm = Realm.getDefaultInstance();

        // All seven imports share this one transaction, so they are committed or discarded
        // together.
        realm.beginTransaction();
        try {
            realm.createAllFromJson(PipeCategory.class, pipeCategoriesJson);
            realm.createAllFromJson(PipeType.class, pipeTypesJson);
            realm.createAllFromJson(Pipe.class, pipesJson);

            realm.createAllFromJson(AdapterCategory.class, adapterCategoriesJson);
            realm.createAllFromJson(AdapterType.class, adapterTypesJson);
            realm.createAllFromJson(Adapter.class, adaptersJson);
            realm.createAllFromJson(CompensationRing.class, ringsJson);

            realm.commitTransaction();
        } catch (RuntimeException e) {
            realm.cancelTransaction();
        }
        // Reached after both commit and cancel, so the instance opened above is released either
        // way.
        realm.close();
    }


    /**
     * Returns null when the resource text does not parse as a JSON object.
     */
    private JSONObject getPipesJSON() {
        JSONObject jsonObject;
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.pipes);
            jsonObject = new JSONObject(getResponseText(inputStream));
        } catch (JSONException e) {
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Same as getPipesJSON, but reads the adapters resource.
     */
    private JSONObject getAdaptersJSON() {
        JSONObject jsonObject;
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.adapters);
            jsonObject = new JSONObject(getResponseText(inputStream));
        } catch (JSONException e) {
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * InputStream to string convertion.
     *
     * @param inputStream InputStream with JSON data
     * @return JSON as a string
     */
    private static String getResponseText(InputStream inputStream) {
        try (Scanner scanner = new Scanner(inputStream)) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. It throws NoSuchElementException if the stream is empty.
            // Closing the Scanner also closes the stream.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
