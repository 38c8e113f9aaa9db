package eu.solvovio.catalog.data;

import java.io.Serializable;

/**
 * One row of the catalog: a category, a type or an adapter. The class name tells the level; an
 * adapter row also carries its value A and value B texts.
 */
public class BrowseAdaptersItem implements Serializable {

    private int id;
    private String image;
    private String title;
    private String subTitle;
    private String className;
    private String span;

    public BrowseAdaptersItem(int id, String image, String title, String subTitle, String className, String span) {
        this.id = id;
        this.image = image;
        this.title = title;
        this.subTitle = subTitle;
        this.className = className;
        this.span = span;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getClassName() {
        return className;
    }

    public String getSpan() {
        return span;
    }
}
