/*
 * Defines a Realm-persisted record for one adapter type: catalogue text, image and video
 * references, technical values kept as strings, and boolean flags for certificates and
 * suitability. Callers read and fill it through getter/setter pairs, which Realm's generated proxy
 * intercepts once an object is managed. Two helpers derive values from the data: hasCertificate
 * combines the five certificate flags, and a static method maps a numeric value to one of the int
 * constants. Changing a field name or type changes the stored schema.
 */
package eu.solvovio.model;

import io.realm.RealmObject;
import io.realm.annotations.Required;

/**
 * Extends RealmObject, so Realm stores each instance as a row whose columns follow the non-static
 * fields below.
 */
public class AdapterType extends RealmObject {
    private int id;
    /**
     * Held as a plain int rather than a Realm link, so any category lookup has to query by this
     * value.
     */
    private int catId;
    @Required
    private String title;
    @Required
    private String image;
    @Required
    private String cadImage;
    @Required
    private String desc;
    @Required
    private String valueAtext;
    @Required
    private String valueBtext;
    @Required
    private String valueCtext;
    @Required
    private String pressure;
    @Required
    private String tighteningTorque;
    @Required
    private String material;
    /**
     * These five flags start as false on a new instance, and hasCertificate reads all of them
     * together.
     */
    private boolean certificateCe;
    private boolean certificateDibt;
    private boolean certificateEta;
    private boolean certificateMpa;
    private boolean certificateSitac;
    /**
     * Kept as free text, unlike uvResistant below, which is a plain yes/no flag.
     */
    @Required
    private String coldResistant;
    @Required
    private String heatResistant;
    private boolean uvResistant;
    private boolean groundSuitable;
    private boolean flushMountingSuitable;
    @Required
    private String note;
    /**
     * Has no getter or setter in this class, so callers cannot reach this field from outside,
     * although Realm still stores it.
     */
    @Required
    private String video;


    /**
     * Static fields are not persisted by Realm. They are fixed int identifiers, and
     * getAdapterTypeSchlauchadapter2bPlus is the only code in this class that uses one of them.
     * The values are not in ascending order, so code should not rely on their order.
     */
    public static final int ADAPTER_TYPE_GUMMIADAPTER = 1477;
    public static final int ADAPTER_TYPE_KOMBIADAPTER = 1478;
    public static final int ADAPTER_TYPE_STECKADAPTER = 1481;
    public static final int ADAPTER_TYPE_UEBERGANGSROLLRING = 1482;
    public static final int ADAPTER_TYPE_GUMMIMANSCHETTE = 1483;
    public static final int ADAPTER_TYPE_ADAPTERKUPPLUNG = 1546;
    public static final int ADAPTER_TYPE_SCHLAUCHADAPTER_1 = 1547;
    public static final int ADAPTER_TYPE_SCHLAUCHADAPTER_2A = 1548;
    public static final int ADAPTER_TYPE_SCHLAUCHADAPTER_2B = 1549;
    public static final int ADAPTER_TYPE_SCHLAUCHADAPTER_2B_PLUS = 1550;
    public static final int ADAPTER_TYPE_FLEXIBLER_ABZWEIG = 1551;
    public static final int ADAPTER_TYPE_FLEXIBLER_BOGEN = 1552;
    public static final int ADAPTER_TYPE_ENDKAPPE = 1553;
    public static final int ADAPTER_TYPE_SCHNELLVERSCHLUSSSTOPFEN_AL = 1554;
    public static final int ADAPTER_TYPE_SCHRUMPFMUFFE = 1555;
    public static final int ADAPTER_TYPE_SCHNELLVERSCHLUSSSTOPFEN_PVC = 8395;
    public static final int ADAPTER_TYPE_ROHRREPARATURMANSCHETTE = 13156;
    public static final int ADAPTER_TYPE_SCHLAUCHADAPTER_2BXL = 13155;
    public static final int ADAPTER_TYPE_DOPPELSTECKADAPTER = 13152;


    /**
     * Realm needs a public no-argument constructor to create instances when it reads rows back.
     */
    public AdapterType() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValueAtext() {
        return valueAtext;
    }

    public void setValueAtext(String valueAtext) {
        this.valueAtext = valueAtext;
    }

    public String getValueBtext() {
        return valueBtext;
    }

    public void setValueBtext(String valueBtext) {
        this.valueBtext = valueBtext;
    }

    public String getValueCtext() {
        return valueCtext;
    }

    public void setValueCtext(String valueCtext) {
        this.valueCtext = valueCtext;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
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

    public boolean isCertificateCe() {
        return certificateCe;
    }

    /**
     * On a managed object this setter, like every other setter here, has to run inside a Realm
     * write transaction.
     */
    public void setCertificateCe(boolean certificateCe) {
        this.certificateCe = certificateCe;
    }

    public boolean isCertificateDibt() {
        return certificateDibt;
    }

    public void setCertificateDibt(boolean certificateDibt) {
        this.certificateDibt = certificateDibt;
    }

    public boolean isCertificateEta() {
        return certificateEta;
    }

    public void setCertificateEta(boolean certificateEta) {
        this.certificateEta = certificateEta;
    }

    public boolean isCertificateMpa() {
        return certificateMpa;
    }

    public void setCertificateMpa(boolean certificateMpa) {
        this.certificateMpa = certificateMpa;
    }

    public boolean isCertificateSitac() {
        return certificateSitac;
    }

    public void setCertificateSitac(boolean certificateSitac) {
        this.certificateSitac = certificateSitac;
    }

    public String getColdResistant() {
        return coldResistant;
    }

    public void setColdResistant(String coldResistant) {
        this.coldResistant = coldResistant;
    }

    public String getHeatResistant() {
        return heatResistant;
    }

    public void setHeatResistant(String heatResistant) {
        this.heatResistant = heatResistant;
    }

    public boolean isUvResistant() {
        return uvResistant;
    }

    public void setUvResistant(boolean uvResistant) {
        this.uvResistant = uvResistant;
    }

    public boolean isGroundSuitable() {
        return groundSuitable;
    }

    public void setGroundSuitable(boolean groundSuitable) {
        this.groundSuitable = groundSuitable;
    }

    public boolean isFlushMountingSuitable() {
        return flushMountingSuitable;
    }

    public void setFlushMountingSuitable(boolean flushMountingSuitable) {
        this.flushMountingSuitable = flushMountingSuitable;
    }

    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns true as soon as any one of the five certificate flags is set. It returns false only
     * when all five are false, which is the case for a new instance. Example: only Mpa set gives
     * true.
     */
    public boolean hasCertificate() {
        if(isCertificateCe() || isCertificateDibt()|| isCertificateEta()|| isCertificateMpa()|| isCertificateSitac()) {
            return true;
        }
        else
            return false;
    }
    /**
     * Maps a number to a type id. Exactly 1.0 returns ADAPTER_TYPE_SCHLAUCHADAPTER_2B_PLUS, and
     * any other value, such as 0.5 or 2.0, returns -1. Callers must check for -1 before using the
     * result as an id.
     */
    public static int getAdapterTypeSchlauchadapter2bPlus(Double value) {
        // The Double is unboxed to compare it with the int 1, so a null argument throws
        // NullPointerException instead of returning -1.
        if (value == 1) {
            return AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B_PLUS;
        } else
            return -1;
    }
}
