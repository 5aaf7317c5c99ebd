/*
 * Holds public references to the ticket screen's views, filled in by the code that inflates its
 * layout, plus InputPanel, a LinearLayout that can take itself out of the layout.
 */
package app.ui.tasks2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/** The views of the ticket (TicketFragment); each is set where its layout has it. */
public final class TicketViews {
    /** The order's input fields, which step aside for a popup. */
    public static class InputPanel extends LinearLayout {
        public InputPanel(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Uses GONE rather than INVISIBLE, so the panel frees its space and the views around it
         * can move into it; nothing here makes it visible again.
         */
        public void hide() {
            setVisibility(GONE);
        }
    }

    /**
     * Fields start null and stay null until assigned, so a view missing from a layout reads as
     * null.
     */
    public View progressView, contentView, loadingView, extraPanel, sidePanel, quotePanel, headerView, chartPanel, detailPanel,
            bottomPanel, collapsedView, expandedView, titleBar, infoPanel, actionBar, stopPanel;
    public TableBaseView tableView;
    public ScrollView scrollView;
    public InputPanel inputPanel;
    public UCTicketDerivativesSimpleInputView derivativesView;
    public TextView quoteLabel;
    public EditText symbolField, priceField, qtyField, stopPriceField, limitPriceField;
    public Button buyButton, sellButton, orderTypeButton, validityButton, nextButton;
}
