/*
 * Two-pane picker. The left pane lists venue codes as Short values, and the right pane lists the
 * SelectableItems that settings returns for the chosen code. The selection lives in selectedCode
 * and selectedItem. setSelectedItems sets both from a symbol and fills the right pane.
 * onLeftSelected reloads the right pane and tries to keep the same position in it. onConfirm
 * closes the popup and, when needed, loads the chosen item's symbol into the dialog, then reloads
 * the dialog's table.
 */
package app.index.table;

import android.app.Activity;
import android.view.View;

import app.format.UiUtils;
import app.format.ValueFormatter;

import util.StringUtils;

import settings.SettingsProvider;

import item.SelectableItem;

import types.OrderLocation;

import java.util.ArrayList;

import selector.SelectMode;
import selector.BaseSelector;

public final class TwoPaneSelector extends BaseSelector
{
    /**
     * Raw list of Short codes; every left-pane method casts its elements to Short.
     */
    public final ArrayList leftItems;
    /**
     * Raw list of SelectableItem, refilled whenever the left selection changes.
     */
    public final ArrayList rightItems;

    public SelectorDialog dialog;

    public final SettingsProvider settings;

    /**
     * Short.MIN_VALUE is the no-selection value used both here and when leftItems is empty.
     */
    public short selectedCode;
    public SelectableItem selectedItem;

    /**
     * When true, non-switch items are labelled with the flag set in getDisplayName.
     */
    public boolean forceAll = false;

    public TwoPaneSelector(Activity hostActivity)
    {
        super(hostActivity);

        leftItems    = new ArrayList();
        rightItems   = new ArrayList();

        dialog       = null;
        settings     = SettingsProvider.getInstance();

        selectedCode = Short.MIN_VALUE;
        selectedItem = null;

        super.setMode(SelectMode.Double);
    }

    @Override
    public final String leftLabel(int leftIndex)
    {
        // An index outside the list gives an empty label instead of throwing.
        if (leftIndex >= 0 && leftIndex < leftItems.size())
        {
            return ValueFormatter.getTradingVenue("" , (Short) leftItems.get(leftIndex));
        }
        else return "";
    }

    @Override
    public final String rightLabel(int rightIndex)
    {
        if (rightIndex >= 0 && rightIndex < rightItems.size())
        {
            final SelectableItem item = (SelectableItem) rightItems.get(rightIndex);

            final short type = item.groupID;

            // Group IDs 6, 7, 11 and 12 count as switches and never get forceAll. With forceAll
            // true, a group 7 item passes false and a group 3 item passes true.
            final boolean isSwitch = (type == 6 ||
                                      type == 7 ||
                                      type == 11 ||
                                      type == 12);

            return item.getDisplayName(config.language,forceAll && !isSwitch);
        }
        return "";
    }

    @Override
    public final boolean isLeftSelected(int leftIndex)
    {
        if (leftIndex >= 0 && leftIndex < leftItems.size())
        {
            // The Short unboxes to a short, so this compares values, not references.
            return (Short) leftItems.get(leftIndex) == selectedCode;
        }
        else return false;
    }

    @Override
    public final boolean isRightSelected(int rightIndex)
    {
        if (rightIndex >= 0 && rightIndex < rightItems.size())
        {
            final SelectableItem item = (SelectableItem) rightItems.get(rightIndex);

            // Identity comparison: an item that is a different but equal object does not count as
            // selected.
            return item == selectedItem;
        }
        else return false;
    }

    @Override
    public final void dismissDialog()
    {
        if (dialog != null)
        {
            if (dialog.popupDialog != null && dialog.popupDialog.isShowing())
            {
                dialog.popupDialog.dismiss();
            }
        }
    }

    @Override
    public final void onConfirm(View btn) {
        // With nothing chosen, confirm only closes the popup.
        if (selectedItem == null)
        {
            dismissDialog();
            return;
        }

        if (dialog != null)
        {
            if (dialog.popupDialog != null && dialog.popupDialog.isShowing())
            {
                dialog.popupDialog.dismiss();
            }

            final String symbol = selectedItem.symbol;

            // An empty symbol leaves the popup closed and the dialog unchanged.
            if (StringUtils.isEmpty(symbol)) return;

            // The symbol is loaded only in edit mode or when it differs from the dialog's current
            // one.
            if (dialog.isEditMode() || !UiUtils.isSameSymbol(dialog.currentSymbol, symbol))
            {
                final String code = UiUtils.buildLookupKey(symbol, OrderLocation.None, 2);

                // The assignment happens even on a failed lookup, leaving dialog.selectedItem null
                // and skipping the header refresh and the load.
                if ((dialog.selectedItem = dialog.settings.findItem(code, false)) != null)
                {
                    dialog.refreshHeader();

                    // Edit mode is left before the new symbol loads.
                    if (dialog.isEditMode()) dialog.setEditMode(false);

                    dialog.loadSymbol(symbol);
                }
            }

            // The table reloads even when the symbol was unchanged.
            if (dialog.tableView != null) dialog.tableView.reload(false);
        }
    }

    @Override
    public final void onLeftSelected(int leftIndex) {
        if (leftIndex >= 0 && leftIndex < leftItems.size())
        {
            selectedCode = (Short) leftItems.get(leftIndex);

            // Refresh right list
            final int oldI = rightItems.indexOf(selectedItem);

            rightItems.clear();

            final ArrayList list = settings.getItems(selectedCode);

            // A null or empty result leaves the right pane empty.
            if (list != null && list.size() > 0) rightItems.addAll(list);

            // If the old item was not in the list (-1) or the new list is shorter, selectedItem
            // stays cleared.
            selectedItem = null;
            setSelectedRight(oldI);

            // Redraws both panes with the new contents and selection.
            refreshLists();
        }
    }

    @Override
    public int getLeftSize()
    {
        return leftItems.size();
    }

    @Override
    public float getLeftWidthRatio() {  return 0.5f; }

    @Override
    public int getRightSize()
    {
        return rightItems.size();
    }

    @Override
    public final void setSelectedRight(int i)
    {
        // An out-of-range index leaves selectedItem as it was.
        if (i >= 0 && i < rightItems.size())
        {
            selectedItem = (SelectableItem) rightItems.get(i);
        }
    }

    public void setSelectedItems(final String symbol)
    {
        this.selectedItem = settings.findItem(symbol,true);

        if (selectedItem != null)
        {
            this.selectedCode = selectedItem.groupID;
        }
        else
        {
            // An unknown symbol falls back to the first left code, or to Short.MIN_VALUE when the
            // left list is empty; that value is then passed to getItems.
            this.selectedCode = leftItems.size() > 0 ? (Short) leftItems.get(0) : Short.MIN_VALUE;
        }

        // Refresh right list
        rightItems.clear();

        // The right pane is rebuilt for the chosen code; selectedItem is kept as found, without an
        // index lookup.
        final ArrayList list = settings.getItems(selectedCode);

        if (list != null && list.size() > 0) rightItems.addAll(list);
    }
}
