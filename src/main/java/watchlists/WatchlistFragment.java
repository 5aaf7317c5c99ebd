/*
 * Shows one profile's symbols as a single-section table of quote rows, with a caption header, and
 * an empty note when the profile has none. n1 inflates the layout, makes this object the table's
 * section source, gives the table and the empty label to marketLocation, and calls reload.
 * setProfile and moveRow also call reload, which posts ViewUpdateTask runs to the UI thread. The
 * table calls back getRowCount, the holder factories, bindRow and unbindRow, all reading the
 * shared profile, where null counts as zero rows. A row tap builds a Quote plan for its symbol and
 * navigates.
 */
package watchlists;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.Collections;
import java.util.List;

import app.format.UiUtils;
import app.model.QuoteSubscription;
import app.trading.StockRegistry;
import base.BaseFragment;
import fragment.FragmentListener;
import listview.BaseListView;
import model.PlanInfo;
import quavarex.QuavaRexHolder;
import quavarex.QuavaRexRow;
import quavarex.QuoteRow;
import quavarex.RowClickListener;
import quavarex.ViewUpdateTask;
import table.RowHolder;
import table.SectionSource;
import types.QuoteAction;
import types.QuoteField;
import types.ScreenId;
import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

/**
 * The watchlist screen (ScreenId Watchlist): a row per symbol of a profile, with its price; a tap
 * on a row opens the symbol's quote.
 */
public class WatchlistFragment extends QuoteRow implements SectionSource, RowClickListener.Owner {
    /**
     * Used for navigation only when the inherited listener is null and this object is a
     * BaseFragment.
     */
    public FragmentListener fragmentListener;
    /** The market shown; marketVersion counts its changes. */
    public QuoteAction market = QuoteAction.None;
    public int marketVersion;
    public QuoteSubscription profile;
    public Boolean expanded = Boolean.FALSE;

    /**
     * Passes the localized watchlist caption up to QuoteRow.
     */
    public WatchlistFragment() {
        super(UiUtils.getString(StringRes.TT_WATCHLIST));
    }

    @Override
    public View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without attaching, so the caller attaches the returned view.
        View view = inflater.inflate(LayoutRes.watchlist_view, parent, false);
        layoutRefs.rootView = (ViewGroup) view;
        TextView label = view.findViewById(ViewIds.lblTitle);
        label.setText(title);
        label.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
        tableView = view.findViewById(ViewIds.viewTable);
        // Set before reload, because the table asks this object for its sections, rows and
        // holders.
        tableView.sections = this;
        TextView empty = view.findViewById(ViewIds.lbl_Empty);
        empty.setText(StringRes.MSG_WATCHLIST_EMPTY);
        empty.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP));
        // The table and the empty note are registered as a pair so one can stand in for the other.
        marketLocation.activeView = tableView;
        marketLocation.inactiveView = empty;
        view.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
        // Fills the table at once for a profile set before the view existed.
        reload();
        return view;
    }

    /**
     * With reload false the field still changes, but the table shows the new profile only after a
     * later reload.
     */
    public void setProfile(QuoteSubscription profile, boolean reload) {
        this.profile = profile;
        if (reload) {
            reload();
        }
    }

    /** Shows the profile's symbols again, or the empty note when it has none. */
    public void reload() {
        // Computed once and passed by value, so both tasks get the same flag; a null profile gives
        // false.
        boolean any = rowCount() > 0;
        // Two tasks are posted in order, told apart by their last argument, 0 then 1.
        UiUtils.runOnUi(new ViewUpdateTask(this, any, 0));
        UiUtils.runOnUi(new ViewUpdateTask(this, any, 1));
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public Object getTableKey() {
        // The profile's id keys the table; null without a profile.
        return profile == null ? null : profile.id;
    }

    private int rowCount() {
        // A null profile counts as zero rows, which bindRow and onItemClick rely on before reading
        // profile.symbols.
        return profile == null ? 0 : profile.symbols.size();
    }

    @Override
    public int getSectionCount() {
        // All symbols sit in one section, so getRowCount ignores its section index.
        return 1;
    }

    @Override
    public int getRowCount(int section) {
        return rowCount();
    }

    /** The column captions of the rows, each over its column's values: as wide, as far in and in the rows' text size. */
    public static RowHolder captions(ViewGroup parent, List<QuoteField> columns, float textSize) {
        // Each caption gets width 0 and weight columnWeight(field), so the header splits its width
        // in the rows' ratios; weights 2 and 1 give two thirds and one third.
        LinearLayout header = new LinearLayout(parent.getContext());
        header.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_TABLE_HEADER));
        for (QuoteField field : columns) {
            TextView text = new TextView(parent.getContext());
            text.setText(caption(field));
            text.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP));
            text.setTextSize(textSize);
            // Padding is in pixels: 2 at the sides, 8 above and below.
            text.setPadding(2, 8, 2, 8);
            header.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, BaseListView.columnWeight(field)));
        }
        RowHolder holder = new RowHolder(header) { };
        holder.highlightable = false;
        return holder;
    }

    private static int caption(QuoteField field) {
        // Any field not listed falls back to the fund-flow caption.
        switch (field) {
            case Symbol: return StringRes.LBL_COL_SYMBOL;
            case LongName: return StringRes.LBL_COL_NAME;
            case Nominal: return StringRes.LBL_COL_PRICE;
            case PrevClose: return StringRes.LBL_COL_PREV_CLOSE;
            case NetChg: return StringRes.LBL_COL_CHANGE;
            case PctChg: return StringRes.LBL_COL_PCT_CHANGE;
            case Volume: return StringRes.LBL_COL_VOLUME;
            case Value: return StringRes.LBL_COL_TURNOVER;
            case Open: return StringRes.LBL_COL_OPEN;
            case High: return StringRes.LBL_COL_HIGH;
            case Low: return StringRes.LBL_COL_LOW;
            default: return StringRes.LBL_COL_FUND_FLOW;
        }
    }

    @Override
    public RowHolder createHeaderHolder(UITableView table, ViewGroup parent) {
        // A throwaway QuavaRexRow is built only to read its columns, so the header matches the
        // rows; the parent's context must be an Activity or the cast throws.
        return captions(parent, new QuavaRexRow((Activity) parent.getContext(), parent).columns, 10);
    }

    @Override
    public RowHolder createRowHolder(UITableView table, RecyclerView parent) {
        // The row is built with its own columns before its owner is set, then wrapped for the
        // table.
        QuavaRexRow row = new QuavaRexRow((Activity) parent.getContext(), parent);
        row.build(row.columns, 0);
        row.owner = this;
        return new QuavaRexHolder(row);
    }

    @Override
    public void bindRow(UITableView table, RowHolder holder, int section, int position) {
        QuavaRexRow row = ((QuavaRexHolder) holder).row;
        row.setPosition(position);
        row.applyStyle(settings.theme);
        // A position at or past rowCount gets a null quote rather than an index error; otherwise
        // the symbol is looked up with true.
        row.setQuote(position < rowCount() ? StockRegistry.find(profile.symbols.get(position), true) : null, true);
    }

    @Override
    public void unbindRow(RowHolder holder) {
        // Only quote rows are cleared, with false; the header holder is skipped.
        if (holder instanceof QuavaRexHolder) {
            ((QuavaRexHolder) holder).row.setQuote(null, false);
        }
    }

    /** A row opens its symbol's quote. */
    @Override
    public void onItemClick(UITableView table, int section, int position) {
        // Taps past the last symbol, or any tap with a null profile, do nothing.
        if (position >= rowCount()) {
            return;
        }
        PlanInfo info = new PlanInfo(ScreenId.Quote, profile.symbols.get(position));
        // fragmentListener navigates only when listener is null and fragmentListener is a
        // BaseFragment; otherwise this object's navigate is used.
        if (listener == null && fragmentListener instanceof BaseFragment) {
            ((BaseFragment) fragmentListener).navigate(QuoteAction.QuoteL1, info);
        } else {
            navigate(QuoteAction.QuoteL1, info);
        }
    }

    /** The up and down buttons move a symbol within the profile. */
    @Override
    public void moveRow(int position, int offset) {
        // Example: position 2, offset -1 swaps symbols 2 and 1; offset +1 on the last row fails to
        // < rowCount, so nothing moves.
        int to = position + offset;
        if (profile != null && position >= 0 && to >= 0 && to < rowCount()) {
            // The profile's own list is reordered in place, so every holder of that profile sees
            // the new order.
            Collections.swap(profile.symbols, position, to);
            reload();
        }
    }
}
