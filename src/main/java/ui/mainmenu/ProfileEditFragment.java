/*
 * Lets the user reorder and prune the symbols of one watchlist profile in a table with a single
 * section. The fragment is its own table source: getRowCount and bindRow read profile.symbols.
 * Rows that are created or bound are kept in rows, so deleteChecked can read their check marks.
 * Arrow taps come back through moveRow, which swaps symbols in place, and every change reloads the
 * table. bindRow expects setProfile to have run first.
 */
package ui.mainmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.format.UiUtils;
import app.model.QuoteSubscription;
import app.trading.StockRegistry;
import base.BaseFragment;
import base.PlainFragment;
import fragment.FragmentListener;
import quavarex.QuavaRexHolder;
import quavarex.QuavaRexRow;
import quavarex.RowClickListener;
import table.RowHolder;
import table.SectionSource;
import types.QuoteField;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;
import watchlists.WatchlistFragment;

/**
 * The editor of a watchlist profile, opened by the main page's Edit: a row per symbol with its
 * check and up and down buttons; Delete drops the checked symbols, Done closes the editor.
 */
public class ProfileEditFragment extends PlainFragment implements SectionSource, RowClickListener.Owner {
    /** The editor's columns: the symbol, its name, the check and the arrows. */
    public static final List<QuoteField> COLUMNS = List.of(QuoteField.Symbol, QuoteField.LongName, QuoteField.BtnCheck, QuoteField.BtnUp, QuoteField.BtnDown);
    public BaseFragment ownerFragment;
    public FragmentListener fragmentListener;
    public QuoteSubscription profile;
    public UITableView tableView;
    /**
     * The rows now attached to the table. deleteChecked reads their checks, and unbindRow drops
     * rows that leave the table.
     */
    private final ArrayList<QuavaRexRow> rows = new ArrayList<>();

    public ProfileEditFragment() {
        super(UiUtils.getString(StringRes.LBL_EDIT));
    }

    /** The profile to edit; isNew tells a new profile from a stored one. */
    public void setProfile(QuoteSubscription profile, boolean isNew) {
        this.profile = profile;
        // The table exists only once n1 has run; before that there is nothing to refresh.
        if (tableView != null) tableView.reloadData();
    }

    @Override
    public View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.profile_edit_view, parent, false);
        layoutRefs.rootView = (ViewGroup) view;
        ((TextView) view.findViewById(ViewIds.lblTitle)).setText(title);
        tableView = view.findViewById(ViewIds.viewTable);
        // The table asks this fragment for its counts, holders and row bindings.
        tableView.sections = this;
        view.findViewById(ViewIds.btnDelete).setOnClickListener(v -> deleteChecked());
        view.findViewById(ViewIds.btnDone).setOnClickListener(v -> {
            // The edited profile goes back to the listener before the editor reports itself
            // closed.
            if (fragmentListener != null) fragmentListener.onProfileSelected(plan, profile);
            if (listener != null) listener.onFragmentClosed(this);
        });
        return view;
    }

    /** Drops the checked symbols from the profile. */
    public void deleteChecked() {
        for (QuavaRexRow row : new ArrayList<>(rows)) {
            // A row with no quote has no code to remove, so it is skipped.
            if (row.checked && row.quote != null) profile.symbols.remove(row.quote.code);
        }
        tableView.reloadData();
    }

    @Override
    public void moveRow(int position, int offset) {
        // Example with 4 symbols: position 2 and offset -1 swap symbols 2 and 1. Position 0 with
        // offset -1 gives to = -1, and position 3 with offset +1 gives to = 4; both are ignored.
        int to = position + offset;
        if (profile != null && position >= 0 && to >= 0 && to < profile.symbols.size()) {
            Collections.swap(profile.symbols, position, to);
            tableView.reloadData();
        }
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getRowCount(int section) {
        // Until setProfile runs, the table shows no rows.
        return profile == null ? 0 : profile.symbols.size();
    }

    @Override
    public RowHolder createHeaderHolder(UITableView table, ViewGroup parent) {
        // Only the symbol and name columns get captions.
        return WatchlistFragment.captions(parent, COLUMNS.subList(0, 2), 10);
    }

    @Override
    public RowHolder createRowHolder(UITableView table, RecyclerView parent) {
        QuavaRexRow row = new QuavaRexRow((Activity) parent.getContext(), parent);
        row.build(COLUMNS, 0);
        row.owner = this;
        // The new row is tracked straight away, so deleteChecked can see its check.
        rows.add(row);
        return new QuavaRexHolder(row);
    }

    @Override
    public void bindRow(UITableView table, RowHolder holder, int section, int position) {
        QuavaRexRow row = ((QuavaRexHolder) holder).row;
        // A recycled holder may have been dropped from rows by unbindRow, so it is added back
        // before it shows a symbol.
        if (!rows.contains(row)) rows.add(row);
        row.setPosition(position);
        // The row shows the symbol stored at the same position in profile.symbols.
        row.setQuote(StockRegistry.find(profile.symbols.get(position), true), true);
    }

    @Override
    public void unbindRow(RowHolder holder) {
        if (holder instanceof QuavaRexHolder) {
            ((QuavaRexHolder) holder).row.setQuote(null, false);
            rows.remove(((QuavaRexHolder) holder).row);
        }
    }
}
