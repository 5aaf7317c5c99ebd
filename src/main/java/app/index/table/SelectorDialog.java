/*
 * Shows the quotes of one chosen list in a single-section table and lets the user pick another
 * list through a two-pane popup. Building the view makes this fragment the table's row source and
 * the picker's owner, fills the picker's left pane with the settings' item groups, and preselects
 * the first item of the first group. A list is loaded by sending a price-feed request for its
 * symbol. The matching info event copies the registry's items for that symbol into symbols and
 * reloads the table, whose rows then read each quote from the registry by position.
 */
package app.index.table;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

import app.format.UiUtils;
import app.message.FieldMessage;
import app.popup.Dialog2;
import app.trading.StockRegistry;
import base.BaseFragment;
import item.SelectableItem;
import lang.Language;
import message.Event;
import model.PlanInfo;
import table.RowHolder;
import table.SectionSource;
import types.ScreenId;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;
import watchlists.WatchlistFragment;

/**
 * The index list (ScreenId.IndexList): the quotes of a list (an index group or a top rank) that the
 * user picks in a two-pane picker, its group on the left and its lists on the right.
 */
public class SelectorDialog extends BaseFragment implements SectionSource {
    /**
     * The popup and the picker are made when the view is built, so they are null before that.
     */
    public Dialog2 popupDialog;
    public TwoPaneSelector selector;
    public UITableView tableView;
    public TextView titleLabel;
    public SelectableItem selectedItem;
    /**
     * Set by loadSymbol; onInfoEvent acts only on events for this symbol, so a reply for a list
     * picked earlier is dropped.
     */
    public String currentSymbol;
    /**
     * Starts true; only its getter and setter touch it here.
     */
    private boolean editMode = true;
    /** The quotes of the list shown, in its order. */
    public final ArrayList<String> symbols = new ArrayList<>();

    public SelectorDialog() {
        // The screen id also goes into each request's PlanInfo in loadSymbol.
        screenId = ScreenId.IndexList;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Builds the screen and the picker; the Pick button refreshes the picker's lists each time
     * before it shows the popup.
     */
    @Override
    public View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.index_list_view, parent, false);
        layoutRefs.rootView = (ViewGroup) view;
        titleLabel = view.findViewById(ViewIds.lblTitle);
        tableView = view.findViewById(ViewIds.viewTable);
        tableView.sections = this;
        selector = new TwoPaneSelector((Activity) inflater.getContext());
        selector.dialog = this;
        // Group entries are read back as Short ids below.
        selector.leftItems.addAll(settings.getItemGroups());
        popupDialog = new Dialog2(inflater.getContext());
        popupDialog.setContentView(selector);
        view.findViewById(ViewIds.btn_Pick).setOnClickListener(v -> {
            selector.refreshLists();
            popupDialog.show();
        });
        // The first list of the first group shows until the user picks another.
        ArrayList first = selector.leftItems.isEmpty() ? new ArrayList() : settings.getItems((Short) selector.leftItems.get(0));
        // With no groups, or an empty first group, the picker gets null and nothing loads at
        // start; otherwise the first item's symbol is preselected, and the pick is confirmed only
        // when the picker accepted it.
        selector.setSelectedItems(first.isEmpty() ? null : ((SelectableItem) first.get(0)).symbol);
        if (selector.selectedItem != null) {
            selector.onConfirm(null);
        }
        return view;
    }

    /** The title names the list shown. */
    public void refreshHeader() {
        if (titleLabel != null) {
            // Before any pick the title is the generic index-list text; after one it is the item's
            // name in the settings' language.
            titleLabel.setText(selectedItem == null ? UiUtils.getString(StringRes.TT_INDEX_LIST) : selectedItem.getDisplayName(settings.language, false));
        }
    }

    /** Asks the feed for the list's quotes; its reply fills the table. */
    public void loadSymbol(String symbol) {
        currentSymbol = symbol;
        // Cleared at once, so getRowCount reports 0 until the reply comes in.
        symbols.clear();
        FieldMessage request = new FieldMessage();
        request.symbol = symbol;
        sendRequest(request, new PlanInfo(screenId));
    }

    @Override
    public void onInfoEvent(Event event) {
        if (event.symbol != null && event.symbol.equals(currentSymbol)) {
            symbols.clear();
            // The registry's items are copied into symbols, so the table's row count changes only
            // here and in loadSymbol.
            symbols.addAll(StockRegistry.find(currentSymbol, true).items);
            tableView.reload(false);
        }
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getRowCount(int section) {
        return symbols.size();
    }

    @Override
    public RowHolder createHeaderHolder(UITableView table, ViewGroup parent) {
        // A row view is built only to borrow its column set, so the captions line up with the
        // rows; the 8 matches the rows' cellTextSize.
        return WatchlistFragment.captions(parent, new IndexQuoteTableView((Activity) parent.getContext(), parent).columns, 8);
    }

    @Override
    public RowHolder createRowHolder(UITableView table, RecyclerView parent) {
        IndexQuoteTableView row = new IndexQuoteTableView((Activity) parent.getContext(), parent);
        // ten columns: a smaller text than the watchlist's nine
        row.cellTextSize = 8;
        row.build(row.columns, 0);
        return new IndexTableHolder(row);
    }

    @Override
    public void bindRow(UITableView table, RowHolder holder, int section, int position) {
        IndexQuoteTableView row = ((IndexTableHolder) holder).row;
        row.setPosition(position);
        // A position past the end, when the list shrank before the table reloaded, binds null
        // instead of throwing.
        row.setData(position < symbols.size() ? StockRegistry.find(symbols.get(position), true) : null, true);
    }

    @Override
    public void unbindRow(RowHolder holder) {
        // Only rows made by createRowHolder are cleared; any other holder is left alone.
        if (holder instanceof IndexTableHolder) {
            ((IndexTableHolder) holder).row.setData(null, false);
        }
    }
}
