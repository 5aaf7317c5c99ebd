/*
 * A RecyclerView table that builds its own TableLayoutManager, TableAdapter and TableState in the
 * constructor, installs them on itself and adds a TableScrollListener. Every reload entry point
 * ends in resetFooter, which calls the adapter's d() and sets the footer holder's boundPosition to
 * -1. Pull-to-refresh runs through an attached SwipeRefreshLayout, whose spinner updateRefreshing
 * drives. The static getIndexPath turns a flat row position, in which each section adds one header
 * row before its rows, into a section and in-section row pair.
 */
package com.taltelin.mobilecore.mxcustomctrl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import g2.ColumnTask;

import h1.y_2;

import k0.IndexPath;

import s1.TableLayoutManager;

import app.format.UiUtils;

import z2.RefreshListener;
import table.RowHolder;
import z2.ItemTouchCallback;
import z2.TableScrollListener;
import z2.TableAdapter;
import table.SectionSource;
import z2.TableState;

public class UITableView extends RecyclerView {

	public static boolean sDebugLogging;

	public TableLayoutManager tableLayout = null;
	public TableAdapter tableAdapter = null;
	public TableState tableState = null;
	public RowHolder tableFooter = null;
	public SwipeRefreshLayout refreshLayout = null;

	public SectionSource sections;

	public boolean showSeparators = true;
	public int pendingPosition = 0;
	public boolean loadingMore = false;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.tableLayout = new TableLayoutManager(this);
		if (this.tableAdapter == null) {
			this.tableAdapter = new TableAdapter(this);
		}
		if (this.tableState == null) {
			TableState state = new TableState();
			state.footerHolder = null;
			this.tableState = state;
		}
		setAdapter(this.tableAdapter);
		setLayoutManager(this.tableLayout);
		i(this.tableState);

		j(new TableScrollListener(this, this));
	}

	public final void resetFooter() {
		if (this.tableAdapter != null) {
			this.tableAdapter.d();
		}
		if (tableState != null) {
			if (tableState.footerHolder != null) {
				tableState.footerHolder.boundPosition = -1;
			}
		}
	}

	/**
	 * Enabling creates one y_2 helper around an ItemTouchCallback and calls its i with the
	 * adapter's tableView, and a repeat enable keeps the existing helper. Disabling calls i(null)
	 * and drops the helper. With no adapter, nothing happens.
	 */
	public final void setDragEnabled(boolean dragEnabled) {
		TableAdapter adapter = this.tableAdapter;
		if (adapter != null) {
			if (dragEnabled) {
				if (adapter.touchHelper == null) {
					adapter.touchHelper = new y_2(new ItemTouchCallback(adapter));
					adapter.touchHelper.i(adapter.tableView);
				}
			}
			else {
				y_2 helper = adapter.touchHelper;
				if (helper != null) {
					helper.i(null);
					adapter.touchHelper = null;
				}
			}
		}
	}

	/**
	 * Any previous layout is disabled and loses its listener first, so only one layout at a time
	 * reports to this table, and a null argument just detaches. The new layout gets a
	 * RefreshListener built with 4000 and this table.
	 */
	public final void setRefreshLayout(SwipeRefreshLayout layout) {

		// Mobile Swipe Down to Refresh
		if (this.refreshLayout != null) {
			this.refreshLayout.setEnabled(false);
			this.refreshLayout.setOnRefreshListener(null);
			this.refreshLayout = null;
		}
		if (layout != null) {
			this.refreshLayout = layout;
			this.refreshLayout.setOnRefreshListener(new RefreshListener(4000, this));
		}
	}

	/**
	 * reloadData(Object) and reload(boolean) route here and ignore their arguments, so every
	 * reload only resets the footer.
	 */
	public final void reloadData() { resetFooter(); }

	/** Reloads the rows of what the table shows (its key). */
	public final void reloadData(Object key) { reloadData(); }

	public final void reload(boolean animated) { reloadData(); }

	public void setTableFooterView(RowHolder holder) {
		this.tableFooter = holder;
		resetFooter();
	}

	public final void postLayoutUpdate(final boolean lazyRebind) {
		UiUtils.runOnUi(new ColumnTask(this, lazyRebind, 1));
	}

	/**
	 * With row counts 2 and 3, row 0 gives (0,-1), row 1 gives (0,0), row 3 gives (1,-1) and row 5
	 * gives (1,1). A row past the last section, or a source with zero sections, keeps section -1
	 * and the row unchanged.
	 */
	public static IndexPath getIndexPath(UITableView table, int row) {
		int section = -1;
		int sectionRow = row;

		if (table.sections == null) {
			// No sections, row is passed through unchanged
			return new IndexPath(-1, row);
		}

		// Determine row is within which section
		int sectionCount = table.sections.getSectionCount();
		// A single section never consults getRowCount: row 0 is its header (0,-1) and row n maps
		// to (0, n-1).
		if (sectionCount == 1) {
			section = 0;
			if (row > 0) {
				sectionRow = row - 1;     // section 0 header to be counted separately
			}
			else {
				sectionRow = -1;    // This is the row for section 0 header only (scroll to top)
			}
		}
		else if (sectionCount > 1) {
			int totalSectionRows = 0;
			for (int index = 0; index < sectionCount; index += 1) {
				if (row == totalSectionRows) {
					// This is the row for the section header only
					section = index;
					sectionRow = -1;
					break;
				}
				totalSectionRows += 1;
				int nextSectionStart = table.sections.getRowCount(index) + totalSectionRows;
				if (row < nextSectionStart) {
					// Determine row's index within the section
					section = index;
					sectionRow = row - totalSectionRows;
					break;
				}
				totalSectionRows = nextSectionStart;
			}
		}
		return new IndexPath(section, sectionRow);
	}

	public final void updateRefreshing(boolean refreshing) {
		if (this.refreshLayout != null) {
			this.refreshLayout.setRefreshing(refreshing);
		}
	}

	/** Whether the screen lets pull to refresh ask again. */
	public boolean refreshAllowed = true;
}
