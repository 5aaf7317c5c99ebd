/*
 * Builds and fills the futures quote screen. inflateView lays out a tappable month caption over a
 * list. reloadContracts turns the feed's first contract into picker items and subscribes to its
 * first month. updateSelection rebuilds the list's four sections from the quote cache. The busy
 * state is raised when the primary subscription is sent, and lowered at the end of
 * updateSelection, which reloadContracts posts to the main thread.
 */
package app.quote;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.contract.Contract;
import app.contract.PriceQuote;
import app.format.UiUtils;
import app.model.QuoteData2;
import app.popup.Dialog2;
import app.subscription.Logger;
import app.ticket.OrderSide;
import base.BaseFragment;
import dialog.DialogController;
import lang.Language;
import picker.PickerItem;
import table.DialogHolder;
import types.QuoteField;
import types.ScreenId;
import ui.resources.ColorRes;
import ui.resources.StringRes;
import util.StringUtils;

/**
 * The futures quote list (ItemPicker's owner): the contract's cash row, then its first month
 * (primaryCode) and a second month picked from ItemPicker (secondaryCode), each in the detail,
 * trade and statistics templates of QuoteListAdapter.
 */
public final class ServiceLocator extends BaseFragment {
    /** The columns of each template (section): 0 cash, 1 detail, 2 trade, 3 statistics. */
    static final QuoteField[][] COLUMNS = {
        {QuoteField.LongName, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.PrevClose, QuoteField.Open, QuoteField.High, QuoteField.Low},
        {QuoteField.LongName, QuoteField.Field351, QuoteField.NetChg, QuoteField.BidPrice, QuoteField.BidQty, QuoteField.AskPrice, QuoteField.AskQty, QuoteField.Volume},
        {QuoteField.LongName, QuoteField.LastPrice1, QuoteField.LastQty1, QuoteField.LastPrice2, QuoteField.LastQty2, QuoteField.PrevClose, QuoteField.Open, QuoteField.High},
        {QuoteField.LongName, QuoteField.LifeHigh, QuoteField.LifeLow, QuoteField.OpenInterest, QuoteField.OIChg, QuoteField.ExpiryDate, QuoteField.NumOfTrade}};
    /** Their captions: a month's first column names the contract month (the cash row names itself). */
    static final int[][] CAPTIONS = {
        {0, StringRes.LBL_COL_PRICE, StringRes.LBL_COL_CHANGE, StringRes.LBL_COL_PCT_CHANGE, StringRes.LBL_COL_PREV_CLOSE, StringRes.LBL_COL_OPEN, StringRes.LBL_COL_HIGH, StringRes.LBL_COL_LOW},
        {StringRes.LBL_COL_MONTH, StringRes.LBL_COL_PRICE, StringRes.LBL_COL_CHANGE, StringRes.LBL_BID, StringRes.LBL_COL_BID_QTY, StringRes.LBL_ASK, StringRes.LBL_COL_ASK_QTY, StringRes.LBL_COL_VOLUME},
        {StringRes.LBL_COL_MONTH, StringRes.LBL_COL_LAST_1, StringRes.LBL_COL_QTY_1, StringRes.LBL_COL_LAST_2, StringRes.LBL_COL_QTY_2, StringRes.LBL_COL_PREV_CLOSE, StringRes.LBL_COL_OPEN, StringRes.LBL_COL_HIGH},
        {StringRes.LBL_COL_MONTH, StringRes.LBL_COL_LIFE_HIGH, StringRes.LBL_COL_LIFE_LOW, StringRes.LBL_OI, StringRes.LBL_COL_OI_CHG, StringRes.LBL_COL_EXPIRY, StringRes.LBL_COL_TRADES}};
    /**
     * The picker entries, one per month of the current contract, rebuilt on every reloadContracts.
     */
    public final ArrayList pickerItems = new ArrayList();
    public PickerItem selectedItem;
    /**
     * The codes of the month rows shown; a null or empty code adds no row. primaryCode is set
     * once, from the first month, and later reloads keep it.
     */
    public String primaryCode, secondaryCode;
    public final DialogController dialogController = new DialogController();
    public Contract contract;
    public QuoteListAdapter adapter;
    public ItemPicker picker;
    public TextView choice;

    public ServiceLocator() {
        screenId = ScreenId.FuturesQuote;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = (Activity) inflater.getContext();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        choice = new TextView(activity);
        choice.setPadding(16, 16, 16, 16);
        choice.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
        choice.setOnClickListener(v -> showPicker());
        root.addView(choice);
        ListView list = new ListView(activity);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        adapter = new QuoteListAdapter(activity, list);
        // Empty lists go in before any data arrives; updateSelection later swaps in new items and
        // sectionRanges, but rowData stays as built here.
        adapter.items = new ArrayList();
        adapter.sectionRanges = new ArrayList();
        adapter.rowData = new ArrayList();
        for (QuoteField[] fields : COLUMNS) {
            DialogHolder columns = new DialogHolder();
            columns.setColumnFields(fields);
            // Before each add, rowData.size() is the index of the template being built, so
            // COLUMNS[i] is paired with CAPTIONS[i]; the two arrays must keep the same length and
            // order.
            columns.setColumnLabels(CAPTIONS[adapter.rowData.size()]);
            adapter.rowData.add(columns);
        }
        picker = new ItemPicker(activity);
        picker.owner = this;
        Dialog2 dialog = new Dialog2(activity);
        dialog.setContentView(picker);
        // Background id 0 leaves the caption's own background, and the popup opens just below the
        // caption.
        dialog.setAnchor(choice, 0);
        dialogController.dialog = dialog;
        viewHolder.root = root;
        return root;
    }

    /** Each time the screen resumes it asks the feed for the contracts again. */
    @Override
    public void markResumed() {
        dirty = true;
    }

    /** The picker lists the contract's months, the picked one marked. */
    public void showPicker() {
        // The picker gets the current list and selection each time it opens, so changes made by a
        // reload show on the next tap.
        picker.setItems(pickerItems);
        picker.setSelectedItem(selectedItem);
        ((Dialog2) dialogController.dialog).show();
    }

    /** The feed's contracts came: the first contract's first month is the primary row. */
    @Override
    public void reloadContracts() {
        // Only the first contract from the feed is used; with none, the picker list ends up empty
        // and contract is null.
        contract = marketData.contracts.isEmpty() ? null : marketData.contracts.get(0);
        pickerItems.clear();
        for (PriceQuote month : contract == null ? Collections.<PriceQuote>emptyList() : contract.quotes) {
            PickerItem item = new PickerItem(month.code);
            String name = month.names.getText(Language.English, Language.English);
            item.name.put(Language.English, name);
            pickerItems.add(item);
            // the month's rows show its contract month, the name's last word ("HSI JAN25": JAN25)
            quoteCache.find(month.code, true).contractMonth.put(Language.English, name.substring(name.lastIndexOf(' ') + 1));
        }
        // Only the first load, with no primary yet, picks the first month and subscribes. A reload
        // with a primary already set keeps it, even when the first month differs.
        if (!pickerItems.isEmpty() && StringUtils.isEmpty(primaryCode)) {
            selectedItem = (PickerItem) pickerItems.get(0);
            primaryCode = selectedItem.code;
            setBusy(true);
            subscribe(primaryCode, 1);
        }
        // Rows are rebuilt on the main thread because they update the caption and the list. This
        // runs even when there are no months, leaving only the cash section.
        UiUtils.runOnMain(this::updateSelection);
    }

    public void setBusy(boolean busy) {
        setLoading(busy);
    }

    /** The code's quote streams from the feed (kind 1 the primary, 2 the second month). */
    public void subscribe(String code, int kind) {
        // Each call sends a request for this one code alone, under the screen's account code.
        ArrayList codes = new ArrayList();
        codes.add(code);
        sendRequest(Logger.buildRequest(codes), new OrderSide(accountCode));
    }

    /** The picked month's name, and the rows: the cash row (the index the contract is on, ".HSI"), then the primary and second month per template. */
    public void updateSelection() {
        if (choice != null && selectedItem != null) choice.setText(selectedItem.name.getText(settings.language, Language.English));
        // Before inflateView there is no adapter, so nothing is rebuilt and the busy flag stays as
        // it was.
        if (adapter == null) return;
        ArrayList items = new ArrayList(), ranges = new ArrayList();
        ArrayList<QuoteData2> months = new ArrayList<>();
        for (String code : new String[] {primaryCode, secondaryCode}) {
            if (!StringUtils.isEmpty(code)) months.add(quoteCache.find(code, true));
        }
        String name = contract == null ? "" : contract.name.getText(settings.language, Language.English);
        // With no contract, the cash section has its title and no rows.
        addSection(items, ranges, UiUtils.getString(StringRes.LBL_CASH), contract == null ? new ArrayList<>() : List.of(quoteCache.find("." + contract.code.code, true)));
        // Templates 1 to 3 each get a section of the same months, titled with the contract name.
        // With both months set, items are [cash title, cash row, name, m1, m2, name, m1, m2, name,
        // m1, m2] and the ranges are (0,1), (2,2), (5,2), (8,2).
        for (int template = 1; template < COLUMNS.length; template++) addSection(items, ranges, name, months);
        adapter.items = items;
        adapter.sectionRanges = ranges;
        adapter.notifyDataSetChanged();
        setBusy(false);
    }

    /**
     * Each range is the index of the section's title in items paired with the number of rows after
     * it; the title itself is not counted.
     */
    private static void addSection(ArrayList items, ArrayList ranges, String title, List<QuoteData2> rows) {
        ranges.add(new AbstractMap.SimpleEntry<>(items.size(), rows.size()));
        items.add(title);
        items.addAll(rows);
    }
}
