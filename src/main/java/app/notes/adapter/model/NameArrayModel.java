package app.notes.adapter.model;

/**
 * using for wrapper the params to two string arrays
 */
public class NameArrayModel {
    /**
     * Titles and covers are kept as separate arrays, so callers must keep them aligned by index.
     */
    public String[] titles;
    public String[] covers;

    public String[] getTitles() {
        return titles;
    }

    public String[] getCovers() {
        return covers;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setCovers(String[] covers) {
        this.covers = covers;
    }
}
