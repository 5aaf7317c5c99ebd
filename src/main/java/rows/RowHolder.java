package rows;

/** A list row: its views, and whether its new-badge state has been applied. */
public class RowHolder {
    public final RowViews views = new RowViews(this);
    public boolean updated;
}
