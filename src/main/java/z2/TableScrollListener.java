package z2;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import table.SectionSource;

/** Tells a table's sections which rows show after each scroll, and by how much it moved. */
public final class TableScrollListener extends RecyclerView.OnScrollListener {
    private final UITableView table;
    private final UITableView owner;

    public TableScrollListener(UITableView table, UITableView owner) {
        this.table = table;
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView list, int dx, int dy) {
        SectionSource sections = owner.sections;
        if (sections == null) return;
        int[] range = table.visibleRange();
        sections.onTableScrolled(dx, dy);
        sections.onRowRangeChanged(table, range[0], range[1]);
    }
}
