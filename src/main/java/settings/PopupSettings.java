package settings;

/** The ticket's settings popup: its items, built again when advancedEnabled changes. */
public final class PopupSettings {
    public Object listener;
    public boolean embedded, advancedEnabled, shown;
    public int itemCount;

    /** The basic items, and the advanced ones when enabled. */
    public void buildItems() {
        itemCount = advancedEnabled ? 2 : 1;
    }

    public void refresh() {
    }
}
