/*
 * Realm-persisted record for one pipe entry. It holds an id, a title, category and type references
 * kept as plain ints, and measurement data in which iq and aq are Doubles and the other
 * measurements are strings. Callers use getter/setter pairs, which Realm's proxy intercepts on
 * managed objects.
 */
package eu.solvovio.model;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class Pipe extends RealmObject {

    private int id;
    @Required
    private String title;
    private int catId;
    /**
     * Stored as a plain int rather than a Realm link to PipeType, so the type has to be looked up
     * by value.
     */
    private int typeId;
    @Required
    private String rxnr; // Prod Nr
    @Required
    private String dn; // Ø D. Ext.
    @Required
    private Double iq; // Innenquerschnitt
    @Required
    private Double aq; // Aussenquerschnitt
    /**
     * These values are stored as text, exactly as they were given, so any arithmetic on them needs
     * parsing first.
     */
    @Required
    private String tol_in; // Toleranz innen
    @Required
    private String tol_out; // Toleranz aussen
    @Required
    private String thickness; //Wandst.
    @Required
    private String re; // RE kg

    /**
     * Realm needs this public no-argument constructor to create instances when it loads rows.
     */
    public Pipe() {
    }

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

    public String getRxnr() {
        return rxnr;
    }

    public void setRxnr(String rxnr) {
        this.rxnr = rxnr;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public Double getIq() {
        return iq;
    }

    public void setIq(Double iq) {
        this.iq = iq;
    }

    public Double getAq() {
        return aq;
    }

    public void setAq(Double aq) {
        this.aq = aq;
    }

    public String getTol_in() {
        return tol_in;
    }

    public void setTol_in(String tol_in) {
        this.tol_in = tol_in;
    }

    public String getTol_out() {
        return tol_out;
    }

    public void setTol_out(String tol_out) {
        this.tol_out = tol_out;
    }

    public String getThickness() {
        return thickness;
    }

    public void setThickness(String thickness) {
        this.thickness = thickness;
    }

    public String getRe() {
        return re;
    }

    public void setRe(String re) {
        // On a managed Pipe this setter has to be called inside a Realm write transaction.
        this.re = re;
    }

    public int getKnr() {
        return  0;
    }

    public String getDetails() {
        return "getDetails";
    }

    public void setDetails(String details) {
    }

    public void setKnr(int knr) {
    }

    public String getSku() {
        return "getSku";
    }

    public void setSku(String sku) {
    }
}
