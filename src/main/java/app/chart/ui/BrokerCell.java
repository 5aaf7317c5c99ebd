/*
 * Keeps the broker queue's cells in idViews and valueViews, keyed by cell index from 0 to
 * rowCount*colCount-1. Mode 0 runs mode 2 straight away, so new cells are always laid out and then
 * filled from view.data.
 */
package app.chart.ui;

import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

/**
 * The broker queue's main-thread steps, by mode: 0 makes its cells (rowCount x colCount, an id and
 * a name cell each), 1 scrolls back to the top for new data, 2 places the cells for the mode (a
 * grid of ids, or a line per broker with its name) and fills them.
 */
public final class BrokerCell implements Runnable {
    public final UCBrokerQueueView view;
    public final int mode;

    public BrokerCell(UCBrokerQueueView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        RelativeLayout root = view.queueRefs.root;
        // For example, 5 rows by 2 columns gives 10 cell indexes, each with an id view and a name
        // view.
        int count = view.rowCount * view.colCount;
        switch (mode) {
            case 0:
                // Starts at the current map size, so running mode 0 again after the grid grows
                // adds only the new cells; cells are never removed when the count shrinks.
                for (int i = view.idViews.size(); i < count; i++) {
                    // Cell i passes 2i+1 for its id view and 2i+2 for its name view, so cell 0
                    // uses 1 and 2 and cell 1 uses 3 and 4, and no two views share a number.
                    TextView id = view.createCell(2 * i + 1), name = view.createCell(2 * i + 2);
                    name.setGravity(Gravity.CENTER_VERTICAL);
                    view.idViews.put(i, id);
                    view.valueViews.put(i, name);
                    root.addView(id);
                    root.addView(name);
                }
                new BrokerCell(view, 2).run();
                break;
            case 1:
                view.scrollTo(0, 0);
                break;
            default: {
                // Before layout the view's width is 0, so half the screen width is used instead.
                int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels / 2;
                // Line height is the text size times 1.6, rounded, so a text size of 12 gives
                // 19.2, which rounds to 19.
                int height = Math.round(view.textSize * 1.6f);
                boolean named = view.mode == CellStyle.IDAndName;
                for (int i = 0; i < count; i++) {
                    TextView id = (TextView) view.idViews.get(i), name = (TextView) view.valueViews.get(i);
                    if (id == null) continue;
                    int line = named ? i : i / view.colCount, column = named ? 0 : i % view.colCount;
                    // Named mode gives the id a quarter of the width and leaves the rest to the
                    // name. Grid mode splits the width evenly across the columns.
                    int idWidth = named ? width / 4 : width / view.colCount;
                    place(id, column * idWidth, line * height, idWidth, height);
                    place(name, idWidth, line * height, width - idWidth, height);
                    // Name views are still positioned in grid mode, but they are hidden with GONE.
                    name.setVisibility(named ? android.view.View.VISIBLE : android.view.View.GONE);
                }
                // Root height fits every line: count lines in named mode, rowCount lines in grid
                // mode.
                root.getLayoutParams().height = (named ? count : view.rowCount) * height;
                root.requestLayout();
                // The cells are filled only after they have been positioned.
                view.updateCells(view.data);
            }
        }
    }

    /**
     * Positions a cell through its margins inside the RelativeLayout, replacing any layout params
     * it had before.
     */
    private static void place(TextView cell, int left, int top, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        cell.setLayoutParams(params);
    }
}
