/*
 * Sets the trade book header's three captions from localized strings (name, price with order type,
 * and executed with ordered quantity) each time the language changes.
 */
package tradebook;

import android.view.View;
import android.widget.TextView;

import app.format.UiUtils;
import lang.Language;
import table.RowHolder;
import ui.resources.StringRes;
import ui.resources.ViewIds;

/** The trade book's header: the captions of its columns. */
public final class TradeHeaderHolder extends RowHolder {
    public TradeHeaderHolder(View view) {
        super(view);
    }

    @Override
    public void onLocaleChanged(Language language) {
        setText((TextView) rootView.findViewById(ViewIds.lbl_Name), UiUtils.getString(StringRes.LBL_NAME));
        setText((TextView) rootView.findViewById(ViewIds.lbl_Price), UiUtils.getString(StringRes.LBL_PRICE_ORDERTYPE));
        setText((TextView) rootView.findViewById(ViewIds.lbl_Qty), UiUtils.getString(StringRes.LBL_EXECQTY_QTY));
    }
}
