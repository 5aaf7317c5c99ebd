package ui;

import android.view.View;
import android.widget.TextView;

/**
 * A UI step run on the main thread; kind says what it does to its target. Kind 1 shows or hides
 * two views, kind 2 sets a label's text and colour (Integer.MIN_VALUE keeps the colour); the
 * screens add the cases for their own kinds.
 */
public final class UiTask implements Runnable {
    private final int kind;
    private final Object target;
    private View view, other;
    private String text;
    private int value;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public UiTask(Object target, View view, int visibility, View other, int kind) {
        this(kind, target);
        this.view = view;
        this.value = visibility;
        this.other = other;
    }

    public UiTask(Object target, TextView view, String text, int color, int kind) {
        this(kind, target);
        this.view = view;
        this.text = text;
        this.value = color;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                if (view != null) view.setVisibility(value);
                if (other != null) other.setVisibility(value);
                break;
            case 2:
                if (view == null) break;
                ((TextView) view).setText(text);
                if (value != Integer.MIN_VALUE) ((TextView) view).setTextColor(value);
                break;
            case 0: // a price box's values flash again once its full redraw has run
                ((l3.BaseView) target).highlightChanges = true;
                break;
            case 27: { // the amend screen's quantity inputs follow qtyEnabled
                app.order.amend.AmendOrderFragment amend = (app.order.amend.AmendOrderFragment) target;
                for (View input : new View[] {amend.views.qtyButton, amend.views.qtyUpButton, amend.views.qtyDownButton}) {
                    if (input != null) input.setEnabled(amend.qtyEnabled);
                }
                break;
            }
            case 10:
                // The futures screen's rows changed.
                ((com.taltelin.mobilecore.mxcustomctrl.UITableView) ((app.futures.hkex.HkexFuturesFragment) target).views.j).reloadData();
                break;
            case 26: { // a trade book shows its rows again
                com.taltelin.mobilecore.mxcustomctrl.UITableView table = ((com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView) target).tableHolder.tableView;
                if (table != null) table.reloadData();
                break;
            }
            case 28: // an execution row's cells are written
                ((table.RowHolder) target).bound = true;
                break;
            case 29: { // the executions panel lists its records again
                com.taltelin.mobilecore.mxcustomctrl.UITableView table = ((app.tortavo.TortaVoPanel) target).tableHolder.tableView;
                if (table != null) table.reloadData();
                break;
            }
            default:
                break;
        }
    }
}
