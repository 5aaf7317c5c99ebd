package app.data;

import java.util.ArrayList;

/** Part of a list: items that start at position, in a list that had total items before. */
public class ListUpdate {
    public final ArrayList<String> items;
    public final int total;
    public final int position;

    public ListUpdate(ArrayList<String> items, int total, int position) {
        this.items = items;
        this.total = total;
        this.position = position;
    }
}
