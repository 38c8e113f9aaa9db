/*
 * Realm-persisted descriptive record for a pipe type. It holds a title, a category id, image and
 * video references, and free-text properties such as manufacturer, material, material category,
 * colour, operational area and description. Every String field is @Required, so a managed instance
 * never stores null in them, though an unmanaged one starts with nulls until set.
 */
package eu.solvovio.model;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class PipeType extends RealmObject {
    private int id;
    @Required
    private String title;
    /**
     * A plain int category reference, not a Realm link, so it defaults to 0 until set.
     */
    private int catId;
    @Required
    private String image;
    @Required
    private String video;
    @Required
    private String manufacturer;
    @Required
    private String material; //Werkstoff
    /**
     * Stored separately from material, so both must be set before the object can be added to
     * Realm.
     */
    @Required
    private String materialCat; //Werkstoff. Category
    @Required
    private String color;
    @Required
    private String operationalArea; //Einsatzbereich
    @Required
    private String desc;

    /**
     * Realm needs this public no-argument constructor to build instances from stored rows.
     */
    public PipeType() {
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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getMaterialCat() {
        return materialCat;
    }

    public void setMaterialCat(String materialCat) {
        this.materialCat = materialCat;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getOperationalArea() {
        return operationalArea;
    }

    public void setOperationalArea(String operationalArea) {
        this.operationalArea = operationalArea;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * On a managed instance this setter has to run inside a Realm write transaction, like every
     * other setter in this class.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

}
