/*
 * Plain data holder that groups a cover type from CoverAndBgBottomPopup with an index and a color
 * array, each read and written through a plain getter and setter.
 */
package app.notes.adapter.model;

import com.xp.altenix.view.component.main.CoverAndBgBottomPopup;

/**
 * a model data for wrapper the cover type, index and colors
 */
public class CoverBackgroundModel {
    public CoverAndBgBottomPopup.ImageBookType coverType;
    public int index;
    /**
     * Stored by reference, so the setter keeps the caller's own array.
     */
    public int[] colors;

    public CoverAndBgBottomPopup.ImageBookType getCoverType() {
        return coverType;
    }

    public int getIndex() {
        return index;
    }

    public int[] getColors() {
        return colors;
    }

    public void setCoverType(CoverAndBgBottomPopup.ImageBookType coverType) {
        this.coverType = coverType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
