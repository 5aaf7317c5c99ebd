/*
 * Presents sections as one flat list for a list view: each section takes one position for its
 * header, then one per row, and getView walks the sections to turn a position into a header or row
 * view from the abstract hooks.
 */
package table;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltelin.mobilecore.customctrl.CustListView;

import config.AppConfig;

/** A list of sections: each section's header view, then its rows' views, as one list's positions. */
public abstract class SectionAdapter extends BaseAdapter {
    public final Activity activity;
    public final CustListView table;
    public final AppConfig config = AppConfig.getInstance();

    public SectionAdapter(Activity activity, CustListView table) {
        this.activity = activity;
        this.table = table;
    }

    public abstract int getSectionCount();

    public abstract int getRowCount(int section);

    public abstract View getSectionView(int section, View convertView, ViewGroup parent);

    public abstract View getRowView(ViewGroup parent, View view, int section, int position);

    /** A row's holder leaves its data. */
    public void resetRow(Object viewHolder) {
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int p = position;
        // With sections of 2 and 3 rows, position 3 is section 1's header and position 4 its row
        // 0; a position past every section gets a blank View, and each view is built fresh because
        // null is passed in place of convertView.
        for (int s = 0; s < getSectionCount(); s++) {
            if (p == 0) {
                return getSectionView(s, null, parent);
            }
            p--;
            if (p < getRowCount(s)) {
                return getRowView(parent, null, s, p);
            }
            p -= getRowCount(s);
        }
        return new View(activity);
    }
}
