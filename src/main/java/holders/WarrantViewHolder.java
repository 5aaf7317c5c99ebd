package holders;

/** Holds the running root activity, while it lives. */
public final class WarrantViewHolder {
    public static WarrantViewHolder instance;
    public final Object owner;

    public WarrantViewHolder(Object owner) {
        this.owner = owner;
    }

    /** The warrant-link screen's views (its title and list), when this holds them. */
    public Object titleView, listView;
}
