/*
 * Realm-stored record of one adapter: ids that place it in the catalogue, display texts and image
 * names, the value A, B and C texts with numeric span bounds, two groups of tolerance fields, and
 * a list of AdapterManual entries. It holds no logic; each field has one plain getter and setter.
 * Realm builds its schema from the field names, so the JSON keys given to createAllFromJson and
 * the field names in string queries must match them exactly, and renaming a field changes the
 * stored schema.
 */
package eu.solvovio.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Required;

public class Adapter extends RealmObject {
    private int id;
    @Required
    private String title;
    private String desc;
    /**
     * catId and typeId are plain int ids rather than Realm links, so nothing here keeps them
     * pointing at an existing category or type.
     */
    private int catId;
    private int typeId;
    private String name;
    private String sku;
    private String image;
    private String cadImage;
    @Required
    private String valueA;
    @Required
    private String valueB;
    private String valueC;
    private String weight;
    private String tighteningTorque;
    private String material;
    private String note;
    /**
     * Bounds are boxed Double so a missing one stays null instead of reading 0. The extra coupling
     * in the test stores valueA '124-134' beside span_a_from 124 and span_a_to 134, so the text
     * and the numeric pair state the same range, and nothing here keeps the two in step.
     */
    private Double span_a_from;
    private Double span_a_to;
    /**
     * A primitive flag: never null, and false on an object where it was never set.
     */
    private boolean span_a_xor;
    private Double span_b_from;
    private Double span_b_to;
    private boolean span_b_xor;
    /**
     * tolIn and tolOut are separate from the toleranz_* and tol_* fields below; nothing in this
     * class derives one from another.
     */
    private String tolIn;
    private String tolOut;
    /**
     * The text form of a tolerance sits beside its numeric bounds: the test data pairs
     * toleranz_aussen '0/0' with all four tol_out bounds at 0, and toleranz_innen '-1/+1' with
     * tol_in_1_from -1 and tol_in_1_to 1, while both tol_in_2 bounds stay 0.
     */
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
    /**
     * Links to AdapterManual objects, which carry no id or position of their own, so the order of
     * this list is the only order the entries have.
     */
    private RealmList<AdapterManual> manual;

    /**
     * Realm needs this public no-argument constructor to build instances of the class.
     */
    public Adapter() {
    }

    /**
     * On an object managed by Realm these accessors read and write the database directly, so
     * setters there work only inside a write transaction, and fields must be reached through the
     * accessors rather than directly.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public void setValueA(String valueA) {
        this.valueA = valueA;
    }

    public String getValueB() {
        return valueB;
    }

    public void setValueB(String valueB) {
        this.valueB = valueB;
    }

    public String getValueC() {
        return valueC;
    }

    public void setValueC(String valueC) {
        this.valueC = valueC;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTighteningTorque() {
        return tighteningTorque;
    }

    public void setTighteningTorque(String tighteningTorque) {
        this.tighteningTorque = tighteningTorque;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    public String getTolIn() {
        return tolIn;
    }

    public void setTolIn(String tolIn) {
        this.tolIn = tolIn;
    }

    public String getTolOut() {
        return tolOut;
    }

    public void setTolOut(String tolOut) {
        this.tolOut = tolOut;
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

    public RealmList<AdapterManual> getManual() {
        return manual;
    }

    public void setManual(RealmList<AdapterManual> manual) {
        this.manual = manual;
    }
}
