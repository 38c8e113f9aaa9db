/*
 * Realm record of a pipe category: an int id and a @Required title; StartTest finds one by id and
 * checks its title per locale.
 */
package eu.solvovio.model;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class PipeCategory extends RealmObject {
    private int id;
    @Required
    private String title;

    public PipeCategory() {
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
}
