/*
 * Realm record of one manual entry: a @Required image name and text. Having no id, it is reached
 * through lists such as Adapter's manual.
 */
package eu.solvovio.model;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class AdapterManual extends RealmObject {
    @Required
    private String image;
    @Required
    private String text;

    public AdapterManual() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
