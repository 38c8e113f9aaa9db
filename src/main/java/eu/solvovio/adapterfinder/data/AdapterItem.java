/*
 * Holds one adapter's catalogue data as a Serializable copy, built either from the stored Adapter
 * model or from another AdapterItem. Both constructors turn the raw bounds into Span objects for
 * span_a and span_b, and parse the inner and outer tolerance strings into Tolerance objects. When
 * value B is "-", span_b is the very same object as span_a. Callers then attach results through
 * the helper fields: ranking drives both compareTo methods, and details, when set, replaces the
 * JSON that getDetails otherwise builds from this item and its AdapterType row in the default
 * Realm.
 */
package eu.solvovio.adapterfinder.data;

import eu.solvovio.adapterfinder.Span;
import eu.solvovio.adapterfinder.Tolerance;
import eu.solvovio.model.Adapter;
import eu.solvovio.model.AdapterType;

import io.realm.Realm;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterItem implements Serializable, Comparable<AdapterItem> {

    private int id;
    private String title;
    private String desc;
    private int catId;
    private int typeId;

    private String name;
    private String sku;
    private String cadImage;

    /**
     * Display values, where the text "-" marks a value as absent. That decides both whether span_b
     * gets its own Span and what getSpanText2 returns.
     */
    private String valueA;
    private String valueB;
    private String valueC;

    /**
     * Kept as text: setWeight stores Double.toString of the number, and getWeight shortens it on
     * the way out.
     */
    private String weight;
    private String tighteningTorque;
    private String material;

    private String image;

    /**
     * Raw span and tolerance bounds, copied as given. Their setters change only these fields;
     * span_a, span_b, tol_in and tol_out are built once in the constructors and nothing in this
     * class rebuilds them.
     */
    private Double span_a_from;
    private Double span_a_to;
    private boolean span_a_xor;
    private Double span_b_from;
    private Double span_b_to;
    private boolean span_b_xor;

    private String toleranz_aussen;
    private Double tol_out_1_from;
    private Double tol_out_1_to;
    private Double tol_out_2_from;
    private Double tol_out_2_to;

    private String toleranz_innen;
    private Double tol_in_1_from;
    private Double tol_in_1_to;
    private Double tol_in_2_from;
    private Double tol_in_2_to;

    // Helper Fields
    private String spanText;
    private String typeCadImage;
    private String typeManual;
    private String details;

    /**
     * Null until setRanking is called. Both compareTo methods unbox it, so an unranked item throws
     * NullPointerException when sorted.
     */
    private Double ranking;
    /**
     * Both flags start false, and the copy constructor does not carry them over from its source.
     */
    private boolean workaroundSolution = false;
    private boolean optimalSolution = false;

    /**
     * Public, so callers read them directly. Both constructors overwrite these empty defaults.
     */
    public Span span_a = new Span();
    public Span span_b = new Span();
    public Tolerance tol_in = new Tolerance();
    public Tolerance tol_out = new Tolerance();


    // Constructors
    public AdapterItem (AdapterItem adapter) {
        // Copies the stored fields of another item and builds new Span and Tolerance objects from
        // it. The helper fields (spanText, typeCadImage, typeManual, details, ranking and the two
        // flags) are not copied and start at null or false.
        this.id = adapter.getId();
        this.title = adapter.getTitle();
        this.desc = adapter.getDesc();
        this.catId = adapter.getCatId();
        this.typeId = adapter.getTypeId();

        this.name = adapter.getName();
        this.sku = adapter.getSku();
        this.cadImage = adapter.getCadImage();

        this.valueA = adapter.getValueA();
        this.valueB = adapter.getValueB();
        this.valueC = adapter.getValueC();

        this.weight = adapter.getWeight();
        this.tighteningTorque = adapter.getTighteningTorque();
        this.material = adapter.getMaterial();

        this.image = adapter.getImage();

        this.span_a_from = adapter.getSpan_a_from();
        this.span_a_to = adapter.getSpan_a_to();
        this.span_a_xor = adapter.isSpan_a_xor();
        this.span_b_from = adapter.getSpan_b_from();
        this.span_b_to = adapter.getSpan_b_to();
        this.span_b_xor = adapter.isSpan_b_xor();

        this.toleranz_aussen = adapter.getToleranz_aussen();
        this.tol_out_1_from = adapter.getTol_out_1_from();
        this.tol_out_1_to = adapter.getTol_out_1_to();
        this.tol_out_2_from = adapter.getTol_out_2_from();
        this.tol_out_2_to = adapter.getTol_out_2_to();

        this.toleranz_innen = adapter.getToleranz_innen();
        this.tol_in_1_from = adapter.getTol_in_1_from();
        this.tol_in_1_to = adapter.getTol_in_1_to();
        this.tol_in_2_from = adapter.getTol_in_2_from();
        this.tol_in_2_to = adapter.getTol_in_2_to();

        this.span_a = new Span(adapter, "span_a");
        // Only a valueB of exactly "-" shares span_a, as in the other constructor. A null valueB
        // throws.
        this.span_b = (!adapter.valueB.equals("-")) ? new Span(adapter, "span_b") : this.span_a;

        // Reads the source's raw tolerance strings; the copied tol_in_* and tol_out_* numbers play
        // no part in building the Tolerance objects.
        this.tol_in = new Tolerance(adapter.toleranz_innen);
        this.tol_out = new Tolerance(adapter.toleranz_aussen);
    }

    /**
     * Builds an item from the stored Adapter model. The plain fields are read once here, so later
     * changes to the model do not show in them.
     */
    public AdapterItem(Adapter adapter) {
        this.id = adapter.getId();
        this.title = adapter.getTitle();
        this.desc = adapter.getDesc();
        this.catId = adapter.getCatId();
        this.typeId = adapter.getTypeId();

        this.name = adapter.getName();
        this.sku = adapter.getSku();
        this.cadImage = adapter.getCadImage();

        this.valueA = adapter.getValueA();
        this.valueB = adapter.getValueB();
        this.valueC = adapter.getValueC();

        this.weight = adapter.getWeight();
        this.tighteningTorque = adapter.getTighteningTorque();
        this.material = adapter.getMaterial();

        this.image = adapter.getImage();

        this.span_a_from = adapter.getSpan_a_from();
        this.span_a_to = adapter.getSpan_a_to();
        this.span_a_xor = adapter.isSpan_a_xor();
        this.span_b_from = adapter.getSpan_b_from();
        this.span_b_to = adapter.getSpan_b_to();
        this.span_b_xor = adapter.isSpan_b_xor();

        this.toleranz_aussen = adapter.getToleranz_aussen();
        this.tol_out_1_from = adapter.getTol_out_1_from();
        this.tol_out_1_to = adapter.getTol_out_1_to();
        this.tol_out_2_from = adapter.getTol_out_2_from();
        this.tol_out_2_to = adapter.getTol_out_2_to();

        this.toleranz_innen = adapter.getToleranz_innen();
        this.tol_in_1_from = adapter.getTol_in_1_from();
        this.tol_in_1_to = adapter.getTol_in_1_to();
        this.tol_in_2_from = adapter.getTol_in_2_from();
        this.tol_in_2_to = adapter.getTol_in_2_to();

        this.span_a = new Span(adapter, "span_a");
        // Same rule as the copy constructor: with value B "-" both span fields point at one Span
        // object, so a change made through either reference shows in both.
        this.span_b = (!adapter.getValueB().equals("-")) ? new Span(adapter, "span_b") : this.span_a;

        this.tol_in = new Tolerance(adapter.getToleranz_innen());
        this.tol_out =  new Tolerance(adapter.getToleranz_aussen());

        createSpanText();
    }

    /**
     * Orders by ranking in ascending order, so the lowest ranking sorts first. Double.compare puts
     * -0.0 before 0.0 and NaN after every other value.
     */
    @Override
    public int compareTo(AdapterItem another) {
        return Double.compare(this.ranking, another.getRanking());
    }

    /**
     * An overload outside the Comparable contract, for comparing a single item against a pair by
     * the pair's combined item's ranking. Sorting never calls it, so it must be called directly.
     */
    public int compareTo(AdapterCombination another) {
        return Double.compare(this.ranking, another.getCombinedAdapter().getRanking());
    }

    
    // Getter and Setter
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * AdapterCombination builds its key from titles, so changing a title after a pair exists
     * leaves that key as it was.
     */
    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSku() {
        return sku;
    }

    public String getCadImage() {
        return cadImage;
    }

    public void setCadImage(String cadImage) {
        this.cadImage = cadImage;
    }

    public String getValueA() {
        return valueA;
    }

    public String getValueB() {
        return valueB;
    }

    public String getValueC() {
        return valueC;
    }

    public void setValueA(String valueA) {
        this.valueA = valueA;
    }

    public void setValueB(String valueB) {
        this.valueB = valueB;
    }

    public String getWeight() {
        // Returns the trimmed text and leaves the field as it is. Exactly 7 characters keep the
        // first 6 ("12.3456" becomes "12.345"), and any other length keeps at most the first 5.
        if (weight.length() == 7) {
            return weight.substring(0, 6);
        } else {
            return weight.substring(0, Math.min(5, weight.length()));
        }
    }

    /**
     * Stores the number's Java text. For example, 12.3456 becomes "12.3456" (7 characters), which
     * getWeight returns as "12.345", while 1.5 becomes "1.5" and comes back whole. A null argument
     * throws.
     */
    public void setWeight(Double weight) {
        this.weight = weight.toString();
    }

    public String getTighteningTorque() {
        return tighteningTorque;
    }

    public String getMaterial() {
        return material;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Once this is non-null, getDetails returns this text without querying Realm.
     */
    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Returns a JSON string for an info object that nests the certs and resis objects. The Realm
     * query runs on every call, because the built string is not saved into details.
     */
    public String getDetails() {
        // Details edited by the matcher (a Plus adapter with its rings) are returned as stored.
        if (details != null) return details;

        // Opens the default Realm on the calling thread. findFirst returns null when no
        // AdapterType has this typeId, so a matching type row must exist.
        Realm realm = Realm.getDefaultInstance();
        AdapterType adapterType = realm.where(AdapterType.class).equalTo("id", getTypeId()).findFirst();

        JSONObject certificates = new JSONObject();
        // Each of the three blocks catches its own JSONException. A failing put drops the rest of
        // that block's keys, but the later blocks still run.
        try {
            certificates.put("mpa", adapterType.isCertificateMpa());
            certificates.put("ce", adapterType.isCertificateCe());
            certificates.put("sitac", adapterType.isCertificateSitac());
            certificates.put("dibt_sitac", adapterType.isCertificateDibt());
            certificates.put("eta", adapterType.isCertificateEta());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject resistances = new JSONObject();
        try {
            resistances.put("proofs_heat", adapterType.getHeatResistant());
            resistances.put("proofs_cold", adapterType.getColdResistant());
            resistances.put("proofs_upable", adapterType.isFlushMountingSuitable());
            resistances.put("proofs_uv", adapterType.isUvResistant());
            resistances.put("proofs_ground_able", adapterType.isGroundSuitable());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject info = new JSONObject();
        try {
            // article_group and the *_text labels come from the type row; the other article and
            // value entries come from this item.
            info.put("article_group", adapterType.getTitle());
            info.put("article_name", this.getTitle());
            info.put("article_sku", this.getSku());
            info.put("article_label", this.getName());
            info.put("article_desc", this.getDesc());
            info.put("value_a", this.getValueA());
            info.put("value_b", this.getValueB());
            info.put("value_c", this.getValueC());
            info.put("value_a_text", adapterType.getValueAtext());
            info.put("value_b_text", adapterType.getValueBtext());
            info.put("value_c_text", adapterType.getValueCtext());
            info.put("spec_density", adapterType.getPressure());
            info.put("spec_adm", this.getTighteningTorque());
            // Uses the shortened text from getWeight, not the stored weight.
            info.put("spec_weight", this.getWeight());
            info.put("spec_material", this.getMaterial());
            // Nests the two objects built above, so they must be filled before this point.
            info.put("certs", certificates);
            info.put("resis", resistances);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Closed only after every read from adapterType, because a Realm-managed object cannot be
        // read once its Realm is closed.
        realm.close();

        return info.toString();
    }


    public Double getSpan_a_from() {
        return span_a_from;
    }

    public void setSpan_a_from(Double span_a_from) {
        this.span_a_from = span_a_from;
    }

    public Double getSpan_a_to() {
        return span_a_to;
    }

    public void setSpan_a_to(Double span_a_to) {
        this.span_a_to = span_a_to;
    }

    public boolean isSpan_a_xor() {
        return span_a_xor;
    }

    public void setSpan_a_xor(boolean span_a_xor) {
        this.span_a_xor = span_a_xor;
    }

    public Double getSpan_b_from() {
        return span_b_from;
    }

    public void setSpan_b_from(Double span_b_from) {
        this.span_b_from = span_b_from;
    }

    public Double getSpan_b_to() {
        return span_b_to;
    }

    public void setSpan_b_to(Double span_b_to) {
        this.span_b_to = span_b_to;
    }

    public boolean isSpan_b_xor() {
        return span_b_xor;
    }

    public void setSpan_b_xor(boolean span_b_xor) {
        this.span_b_xor = span_b_xor;
    }

    public String getToleranz_aussen() {
        return toleranz_aussen;
    }

    public void setToleranz_aussen(String toleranz_aussen) {
        this.toleranz_aussen = toleranz_aussen;
    }

    public Double getTol_out_1_from() {
        return tol_out_1_from;
    }

    public void setTol_out_1_from(Double tol_out_1_from) {
        this.tol_out_1_from = tol_out_1_from;
    }

    public Double getTol_out_1_to() {
        return tol_out_1_to;
    }

    public void setTol_out_1_to(Double tol_out_1_to) {
        this.tol_out_1_to = tol_out_1_to;
    }

    public Double getTol_out_2_from() {
        return tol_out_2_from;
    }

    public void setTol_out_2_from(Double tol_out_2_from) {
        this.tol_out_2_from = tol_out_2_from;
    }

    public Double getTol_out_2_to() {
        return tol_out_2_to;
    }

    public void setTol_out_2_to(Double tol_out_2_to) {
        this.tol_out_2_to = tol_out_2_to;
    }

    public String getToleranz_innen() {
        return toleranz_innen;
    }

    public void setToleranz_innen(String toleranz_innen) {
        this.toleranz_innen = toleranz_innen;
    }

    public Double getTol_in_1_from() {
        return tol_in_1_from;
    }

    public void setTol_in_1_from(Double tol_in_1_from) {
        this.tol_in_1_from = tol_in_1_from;
    }

    public Double getTol_in_1_to() {
        return tol_in_1_to;
    }

    public void setTol_in_1_to(Double tol_in_1_to) {
        this.tol_in_1_to = tol_in_1_to;
    }

    public Double getTol_in_2_from() {
        return tol_in_2_from;
    }

    public void setTol_in_2_from(Double tol_in_2_from) {
        this.tol_in_2_from = tol_in_2_from;
    }

    public Double getTol_in_2_to() {
        return tol_in_2_to;
    }

    public void setTol_in_2_to(Double tol_in_2_to) {
        this.tol_in_2_to = tol_in_2_to;
    }

    public String getSpanText() {
        return spanText;
    }

    public void setSpanText(String spanText) {
        this.spanText = spanText;
    }

    public String getTypeCadImage() {
        return typeCadImage;
    }

    public void setTypeCadImage(String typeCadImage) {
        this.typeCadImage = typeCadImage;
    }

    public String getTypeManual() {
        return typeManual;
    }

    public void setTypeManual(String typeManual) {
        this.typeManual = typeManual;
    }

    public Double getRanking() {
        return ranking;
    }

    public void setRanking(Double ranking) {
        this.ranking = ranking;
    }

    public boolean isWorkaroundSolution() {
        return workaroundSolution;
    }

    public void setWorkaroundSolution(boolean workaroundSolution) {
        this.workaroundSolution = workaroundSolution;
    }

    public boolean isOptimalSolution() {
        return optimalSolution;
    }

    public void setOptimalSolution(boolean optimalSolution) {
        this.optimalSolution = optimalSolution;
    }

    /**
     * Builds a span label from the two values and skips any that is "-". For example, "20" and
     * "40" give "20mm - 40mm", "20" and "-" give "20mm", and both "-" give an empty string. A null
     * value throws.
     */
    public String getSpanText2() {
        if (!valueA.equals("-") && !valueB.equals("-")) {
            return valueA + "mm - " + valueB + "mm";
        } else if (!valueA.equals("-") && valueB.equals("-")) {
            return valueA + "mm";
        } else if (valueA.equals("-") && !valueB.equals("-")) {
            return valueB + "mm";
        }

        return "";
    }


    private void createSpanText() {
    }

}
