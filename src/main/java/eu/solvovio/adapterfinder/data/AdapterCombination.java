/*
 * Pairs two adapters with a third item that stands for them together. Equality and hashing use
 * only a key built from the two titles, so the same pair in either order counts as one entry.
 * Sorting follows the combined item's ranking instead. Only the constructor and setKey set the
 * key, and the adapter setters leave it unchanged.
 */
package eu.solvovio.adapterfinder.data;

import java.io.Serializable;

public class AdapterCombination implements Comparable<AdapterCombination>, Serializable {

    private AdapterItem combinedAdapter;
    private AdapterItem adapter1;
    private AdapterItem adapter2;
    private String key;

    public AdapterCombination (AdapterItem combinedAdapter, AdapterItem adapterFirst, AdapterItem adapterSecond) {
        this.combinedAdapter = combinedAdapter;
        this.adapter1 = adapterFirst;
        this.adapter2 = adapterSecond;
        // Key is built in id order so both orders of the same pair are equal
        if (adapter1.getId() > adapter2.getId()) {
            // The title of the adapter with the higher id leads. Ids 7 ("A") and 3 ("B") give
            // "A_B" here, and the reverse order reaches the else branch with the same "A_B". With
            // equal ids the second argument's title comes first.
            this.key = adapterFirst.getTitle() + "_" + adapterSecond.getTitle();
        } else {
            this.key = adapterSecond.getTitle() + "_" + adapterFirst.getTitle();
        }
    }

    @Override
    public int compareTo(AdapterCombination another) {
        // Sorts in ascending order; a null ranking on either combined item throws when unboxed.
        return Double.compare(this.combinedAdapter.getRanking(), another.combinedAdapter.getRanking());
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof AdapterCombination) && key.equals(((AdapterCombination) obj).getKey());
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }


    public AdapterItem getCombinedAdapter() {
        return combinedAdapter;
    }

    public void setCombinedAdapter(AdapterItem combinedAdapter) {
        this.combinedAdapter = combinedAdapter;
    }

    public AdapterItem getAdapter1() {
        return adapter1;
    }

    public void setAdapter1(AdapterItem adapter1) {
        this.adapter1 = adapter1;
    }

    public AdapterItem getAdapter2() {
        return adapter2;
    }

    public void setAdapter2(AdapterItem adapter2) {
        this.adapter2 = adapter2;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
