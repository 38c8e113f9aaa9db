/*
 * A serializable snapshot of a pipe type, filled from a Realm PipeType or from explicit values, so
 * it can be passed as a fragment argument and carried into list rows and detail pages. pipesCount
 * is set by neither constructor and stays 0 until setPipesCount is called. getDetails turns the
 * manufacturer, material, color and description fields into the JSON string that the specs page's
 * JavaScript bridge returns.
 */
package eu.solvovio.pipedict.data;

import eu.solvovio.model.PipeType;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PipeTypeItem implements Serializable {

    private int id;
    private String title;
    private int catId;
    private String image;
    private String details;
    private int pipesCount;
    private String manufacturer;
    private String material;
    private String color;
    private String materialCat;
    private String desc;

    /**
     * This constructor sets only id, title, catId, image, details and manufacturer. material,
     * materialCat, color and desc stay null.
     */
    public PipeTypeItem(int id, String title, int catId, String image, String details, String manufacturer) {
      this.id = id;
      this.title = title;
      this.catId = catId;
      this.image = image;
      this.details = details;
      this.manufacturer = manufacturer;
    }

  /**
   * Leaves details unset and pipesCount at 0; the list fragment sets the count afterwards from a
   * Realm query.
   */
  public PipeTypeItem(PipeType pt) {
    this.id = pt.getId();
    this.title = pt.getTitle();
    this.catId = pt.getCatId();
    this.image = pt.getImage();
    this.manufacturer = pt.getManufacturer();
    this.material = pt.getMaterial();
    this.materialCat = pt.getMaterialCat();
    this.color = pt.getColor();
    this.desc = pt.getDesc();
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

    public String getImage() {
      return image;
    }

    public void setImage(String image) {
      this.image = image;
    }

    public void setDetails(String details) { this.details = details; }

    public int getPipesCount() {
      return pipesCount;
    }

    public void setPipesCount(int pipesCount) {
      this.pipesCount = pipesCount;
    }

    public String getDetails() {

      // put drops keys whose value is null, so an item built with the six-argument constructor
      // yields at most the manufacturer key. For example, manufacturer "X" gives
      // {"manufacturer":"X"}, and a null manufacturer gives {}.
      JSONObject jsonObject = new JSONObject();
      try {

        jsonObject.put("manufacturer", manufacturer);
        jsonObject.put("material_cat", materialCat);
        jsonObject.put("material_name", material);
        jsonObject.put("color", color);
        jsonObject.put("desc", desc);

      } catch (JSONException e) {
        e.printStackTrace();
      }

      return jsonObject.toString();
    }

    public String getMaterialCat() {
      return materialCat;
    }

}
