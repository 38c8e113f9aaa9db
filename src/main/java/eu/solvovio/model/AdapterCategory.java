/*
 * Realm record of an adapter category: an int id plus a title and an image name, both @Required,
 * so Realm refuses null for either. It holds only plain accessor pairs.
 */
package eu.solvovio.model;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class AdapterCategory extends RealmObject {
    private int id;
    @Required
    private String title;
    @Required
    private String image;

    public AdapterCategory() {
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
}
