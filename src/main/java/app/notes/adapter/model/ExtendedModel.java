/*
 * Data holder extending EmptyModel with five arrays: names, paths, ids, timestamps and flags, each
 * read and written through plain accessors. The setters store the given array reference, so later
 * changes made by the caller show through the getters.
 */
package app.notes.adapter.model;

/**
 * using for wrapper the params to string, long and int arrays
 */
public class ExtendedModel extends EmptyModel{
    public String[] names;
    public String[] paths;
    public String[] ids;
    public long[] timestamps;
    public int[] flags;

    public int[] getFlags() {
        return flags;
    }
    public String[] getPaths() {
        return paths;
    }

    public String[] getNames() {
        return names;
    }

    public String[] getIds() {
        return ids;
    }

    public long[] getTimestamps() {
        return timestamps;
    }

    public void setFlags(int[] flags) {
        this.flags = flags;
    }

    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setTimestamps(long[] timestamps) {
        this.timestamps = timestamps;
    }
}
