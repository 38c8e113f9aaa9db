/*
 * Copies a compensation ring's id, title, three agl values, the small and big flags and its span
 * from the stored model, and counts how many of the three agl values are set. The constructor
 * never fills gap, so it stays null until setGap is called. Unlike the other data classes here,
 * this one is not Serializable.
 */
package eu.solvovio.adapterfinder.data;

import eu.solvovio.model.CompensationRing;

public class RingItem {

    private int id;
    private String title;
    private int agl_1;
    private int agl_2;
    private int agl_3;
    private boolean agl_small;
    private boolean agl_big;
    /**
     * Boxed and copied as given, so it is null whenever the ring's getter returns null.
     */
    private Double span;
    private Double gap;

    public RingItem (CompensationRing ring){
        this.id = ring.getId();
        this.title = ring.getTitle();
        this.agl_1 = ring.getAgl_1();
        this.agl_2 = ring.getAgl_2();
        this.agl_3 = ring.getAgl_3();
        this.agl_small = ring.isAgl_small();
        this.agl_big = ring.isAgl_big();
        this.span = ring.getSpan();
    }

    // Getter/Setter
    public int getRingCount () {
        // Counts every nonzero agl value, negative ones included, so the result runs from 0 to 3.
        // For example, values 5, 0 and -2 give 2.
        int count = 0;

        count = (this.agl_1 != 0) ? count + 1 : count;
        count = (this.agl_2 != 0) ? count + 1 : count;
        count = (this.agl_3 != 0) ? count + 1 : count;

        return count;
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

    public int getAgl_1() {
        return agl_1;
    }

    public void setAgl_1(int agl_1) {
        this.agl_1 = agl_1;
    }

    public int getAgl_2() {
        return agl_2;
    }

    public void setAgl_2(int agl_2) {
        this.agl_2 = agl_2;
    }

    public int getAgl_3() {
        return agl_3;
    }

    public void setAgl_3(int agl_3) {
        this.agl_3 = agl_3;
    }

    public boolean isAgl_small() {
        return agl_small;
    }

    public void setAgl_small(boolean agl_small) {
        this.agl_small = agl_small;
    }

    public boolean isAgl_big() {
        return agl_big;
    }

    public void setAgl_big(boolean agl_big) {
        this.agl_big = agl_big;
    }

    public Double getSpan() {
        return span;
    }

    public void setSpan(Double span) {
        this.span = span;
    }

    public Double getGap() {
        return gap;
    }

    public void setGap(Double gap) {
        this.gap = gap;
    }
}
