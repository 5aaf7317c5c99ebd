package datalist;

import java.util.ArrayList;

/** A list view that shows the rows it is given. */
public interface DataListView {
    void updateData(ArrayList rows);
}
