/*
 * A serializable copy of a pipe record, built either from explicit values or from a Realm Pipe, so
 * it can travel in fragment arguments. Besides plain getters and setters, getDetails and
 * getPipeTypeTitle each open the default Realm and look up the PipeType whose id equals typeId.
 * Each reads from that type and closes the Realm before returning. getDetails merges pipe and type
 * fields into one JSON string.
 */
package eu.solvovio.pipedict.data;

import android.content.res.Resources;

import eu.solvovio.model.Pipe;
import eu.solvovio.model.PipeType;

import io.realm.Realm;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PipeItem implements Serializable {

    private int id;
    private String title;

    private String sku;
    private int knr;
    private int catId;
    private int typeId;
    private String dn;
    private Double iq;
    private Double aq;
    private String re;

    private String details;

    private String typeImage;
    private String rxnr;
    private String thickness;


  /**
   * Leaves rxnr, thickness and typeImage null. The Realm-based constructor below sets rxnr and
   * thickness but also leaves typeImage null.
   */
  public PipeItem(int id, String title, int catId, int typeId, String dn, Double iq, Double aq, String re, String sku, int knr, String details) {
      this.id = id;
      this.title = title;
      this.sku = sku;
      this.knr = knr;
      this.catId = catId;
      this.typeId = typeId;
      this.dn = dn;
      this.iq = iq;
      this.aq = aq;
      this.re = re;
      this.details = details;
    }

  public PipeItem(Pipe p) {
    this.id = p.getId();
    this.title = p.getTitle();
    this.sku = p.getSku();
    this.knr = p.getKnr();
    this.catId = p.getCatId();
    this.typeId = p.getTypeId();
    this.dn = p.getDn();
    this.iq = p.getIq();
    this.aq = p.getAq();
    this.re = p.getRe();
    this.details = p.getDetails();
    this.rxnr = p.getRxnr();
    this.thickness = p.getThickness();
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

    public String getSku() {
      return sku;
    }

    public void setSku(String sku) {
      this.sku = sku;
    }

    public int getKnr() { return knr; }

    public void setKnr(int knr) {
      this.knr = knr;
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

    public String getRe() {
      return re;
    }

    public void setRe(String re) {
      this.re = re;
    }

    public void setDetails(String details) { this.details = details; }

    public String getTypeImage() {
      return typeImage;
    }

    public void setTypeImage(String typeImage) {
      this.typeImage = typeImage;
    }

    public String getRxnr() {
      return rxnr;
    }

    public String getDetails() {

      // Reads the system-wide locale through Resources.getSystem(), not an app Context.
      String lang = Resources.getSystem().getConfiguration().locale.getLanguage();
      String peDesc;
      // re must not be null here. Tracing the branches: "S" with "de" gives "Spitzende", "M" with
      // "de" gives "Muffe", and "S" with "en" gives "Spigot". Every other pair falls through to
      // "Socket", for example "M" with "en" or "S" with "fr".
      if (getRe().equals("S") && lang.equals("de")) {
        peDesc = "Spitzende";
      } else if (getRe().equals("M") && lang.equals("de")) {
        peDesc = "Muffe";
      } else if (getRe().equals("S") && lang.equals("en")) {
        peDesc = "Spigot";
      } else {
        peDesc = "Socket";
      }

      Realm realm = Realm.getDefaultInstance();

      // A PipeType whose id equals typeId must exist, because its fields are read below without a
      // null check.
      PipeType pipeType = realm.where(PipeType.class).equalTo("id", getTypeId()).findFirst();

      JSONObject jsonObject = new JSONObject();
      // Android's JSONObject.put removes the key when the value is null, so null fields such as
      // rxnr or iq are left out of the string. On a JSONException the error is only logged, and
      // the keys put so far are still returned.
      try {

        jsonObject.put("manufacturer", pipeType.getManufacturer());
        jsonObject.put("rxnr", rxnr);

        jsonObject.put("dn", getDn());
        jsonObject.put("pipe_end", peDesc);
        jsonObject.put("pipe_in_diameter", getIq());
        jsonObject.put("pipe_out_diameter", getAq());
        jsonObject.put("pipe_thickness", thickness);
        jsonObject.put("material_cat", pipeType.getMaterialCat());
        jsonObject.put("material_name", pipeType.getMaterial());
        jsonObject.put("color", pipeType.getColor());
        jsonObject.put("use_ranges_container", pipeType.getOperationalArea());
        jsonObject.put("desc", pipeType.getDesc());

      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Closed only after every PipeType field has been read, because Realm objects cannot be read
      // once their Realm is closed.
      realm.close();

      return jsonObject.toString();
    }

    public String getPipeTypeTitle () {

      Realm realm = Realm.getDefaultInstance();

      PipeType pipeType = realm.where(PipeType.class).equalTo("id", getTypeId()).findFirst();

      // Copied into a local before the close for the same reason.
      String pipeTypeTitle = pipeType.getTitle();
      realm.close();

      return pipeTypeTitle;
    }
}
