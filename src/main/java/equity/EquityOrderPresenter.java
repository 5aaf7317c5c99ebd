package equity;

import java.util.ArrayList;

/** The equity order screen's quote subscriptions: the items it shows and subscribes. */
public abstract class EquityOrderPresenter {
    public final ArrayList<Object> items = new ArrayList<>();

    /** The items of list that are not shown yet. */
    public ArrayList getAddedItems(ArrayList list) {
        ArrayList<Object> added = new ArrayList<>(list);
        added.removeAll(items);
        return added;
    }

    /** The items shown that list no longer has. */
    public ArrayList getRemovedItems(ArrayList list) {
        ArrayList<Object> removed = new ArrayList<>(items);
        removed.removeAll(list);
        return removed;
    }

    public abstract void prepareUpdate();

    public abstract boolean isSubscribable();

    public abstract void subscribe(ArrayList list, int kind);

    public abstract void unsubscribe(ArrayList list, int kind);

    public void setItems(ArrayList list, boolean notify) {
        items.clear();
        items.addAll(list);
    }
}
