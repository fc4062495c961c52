/*
 * Pairs an int array of pen sizes with a list of PenEnum values, each stored by reference through
 * plain getters and setters.
 */
package app.notes.adapter.model;

import com.xp.altenix.view.component.pager.PenEnum;

import java.util.List;

public class PenModel {
    public int[] penSizes;
    public List<PenEnum> pens;

    public int[] getPenSizes() {
        return penSizes;
    }

    public List<PenEnum> getPens() {
        return pens;
    }

    public void setPenSizes(int[] penSizes) {
        this.penSizes = penSizes;
    }

    public void setPens(List<PenEnum> pens) {
        this.pens = pens;
    }
}
