package k0;

/** A table position: the section, and the row in it (-1 for the section's header). */
public final class IndexPath {
    public final int section;
    public final int row;

    public IndexPath(int section, int row) {
        this.section = section;
        this.row = row;
    }
}
