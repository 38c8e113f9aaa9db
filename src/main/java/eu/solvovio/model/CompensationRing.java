/*
 * Realm-persisted record holding a title, two image references, a required span and six agl
 * values: three boolean flags and three integers. It has plain accessor pairs only. The accessors
 * use underscore names such as getAgl_1, while Realm takes the stored column names from the
 * fields, such as agl1.
 */
package eu.solvovio.model;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class CompensationRing extends RealmObject {
    private int id;
    @Required
    private String title;
    @Required
    private String image;
    @Required
    private String cadImage;
    @Required
    private Double span;

    /**
     * The flags default to false and the three ints default to 0 until they are set, so 0 cannot
     * be told apart from a value that was never set.
     */
    private boolean aglVerysmall;
    private boolean aglSmall;
    private boolean aglBig;
    private int agl1;
    private int agl2;
    private int agl3;

    public CompensationRing() {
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

    public Double getSpan() {
        return span;
    }

    public void setSpan(Double span) {
        this.span = span;
    }

    /**
     * The accessor name does not match the field agl1. Renaming the accessor leaves the stored
     * column unchanged, but renaming the field changes it.
     */
    public int getAgl_1() {
        return agl1;
    }

    public void setAgl_1(int agl1) {
        this.agl1 = agl1;
    }

    public int getAgl_2() {
        return agl2;
    }

    public void setAgl_2(int agl2) {
        this.agl2 = agl2;
    }
    public int getAgl_3() {
        return agl3;
    }

    public void setAgl_3(int agl3) {
        this.agl3 = agl3;
    }
    public boolean isAgl_verysmall() {
        return aglVerysmall;
    }

    public void setAgl_verysmall(boolean agl_verysmall) {
        this.aglVerysmall = agl_verysmall;
    }

    public boolean isAgl_small() {
        return aglSmall;
    }

    public void setAgl_small(boolean agl_small) {
        this.aglSmall = agl_small;
    }

    public boolean isAgl_big() {
        return aglBig;
    }

    public void setAgl_big(boolean agl_big) {
        // Assigns the field directly without this, which has the same effect because the parameter
        // name is different.
        aglBig = agl_big;
    }
}
