package eu.solvovio.util;

import eu.solvovio.adapterfinder.data.AdapterItem;
import eu.solvovio.model.AdapterType;

import io.realm.Realm;

/**
 * Provides helper methods to work with adapters and adapter types
 *
 */

public class AdaptersHelper {

    /**
     * Merge additional fields from adapter type to adapter item
     *
     * Actually it only adds type_cad_image to adapter item
     *
     * @param   adapterItem adapter item to be merged with adapter type additional fields
     * @param   realm working realm
     * @return  none
     */
    public static void mergeAdapterItemFieldsWithType(AdapterItem adapterItem, Realm realm) {

        // Finds the type whose id equals the item's type id and copies only its CAD image onto the
        // item; findFirst takes the first match.
        AdapterType adapterType = realm.where(AdapterType.class).equalTo("id", adapterItem.getTypeId()).findFirst();
        adapterItem.setTypeCadImage(adapterType.getCadImage());
    }
}
