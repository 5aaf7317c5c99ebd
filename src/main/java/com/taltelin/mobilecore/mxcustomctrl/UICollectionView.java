/*
 * A RecyclerView grid that hands its item count, holder creation, binding, recycling and taps to a
 * CellAdapter. The view tracks one selectedPosition, which is shown as the activated state while
 * selectable. Two scroll listeners turn the first visible item into a page number and report
 * changes through dataSource.onPageChanged. With no dataSource the grid reports zero items.
 */
package com.taltelin.mobilecore.mxcustomctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import z2.BaseRowHolder;
import z2.CellAdapter;

/**
 * A grid of cells, columnCount to a line, whose count, holders and binding come from its
 * dataSource. Taps go to the dataSource's onCellClick; it scrolls only when navigable.
 */
public class UICollectionView extends RecyclerView {
    public CellAdapter dataSource;
    public boolean selectable = true;
    public boolean navigable = true;
    /**
     * -1 means no cell is selected, so no bound cell is activated.
     */
    public int selectedPosition = -1;
    private final LayoutManager grid = new LayoutManager();
    private int page;

    public UICollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(grid);
        setAdapter(new Adapter<BaseRowHolder>() {
            @Override
            public int getItemCount() {
                return dataSource == null ? 0 : dataSource.getItemCount(UICollectionView.this);
            }

            @Override
            public BaseRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // This runs only when the item count is above zero, which needs a dataSource.
                return dataSource.onCreateViewHolder(UICollectionView.this);
            }

            @Override
            public void onBindViewHolder(BaseRowHolder holder, int position) {
                dataSource.onBindViewHolder(UICollectionView.this, holder, position);
                // Every bind resets the activated flag, so a recycled view never keeps an older
                // selection.
                holder.itemView.setActivated(selectable && position == selectedPosition);
            }

            @Override
            public void onViewRecycled(BaseRowHolder holder) {
                if (dataSource != null) dataSource.onViewRecycled(holder);
            }

            @Override
            public void onItemClick(RecyclerView parent, BaseRowHolder holder) {
                int position = holder.getAdapterPosition();
                if (selectable) {
                    // The position is stored before onCellClick, so the dataSource already sees
                    // the new selection.
                    selectedPosition = position;
                    d();
                }
                dataSource.onCellClick(position);
            }
        });
        j(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                int[] range = visibleRange();
                // Page = first visible index / number visible; for example, items 8..11 visible
                // give 4 per page and page 2. When nothing is visible the first index is negative,
                // so the page is 0.
                int now = range[0] < 0 ? 0 : range[0] / Math.max(1, range[1] - range[0] + 1);
                // The listener reports only a changed page. Both listeners write the shared page
                // field, so once one has reported, the other's comparison finds the value equal.
                if (dataSource != null && now != page) dataSource.onPageChanged(page = now);
            }
        });
        j(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                int first = visibleRange()[0], height = Math.max(1, getHeight());
                int lines = Math.max(1, visibleRange()[1] - first + 1);
                int now = first < 0 ? 0 : first / lines;
                if (dataSource != null && now != page && height > 0) dataSource.onPageChanged(page = now);
            }
        });
    }

    public final void setColumnCount(int count) {
        // The same grid object is set again after spanCount changes, so the new column count is
        // used for the next layout.
        grid.spanCount = count;
        setLayoutManager(grid);
    }

    @Override
    protected boolean canScroll() {
        // navigable is read on every call, so changing it needs no rebuild.
        return navigable;
    }
}
