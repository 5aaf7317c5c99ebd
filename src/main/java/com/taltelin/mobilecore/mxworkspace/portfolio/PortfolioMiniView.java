/*
 * Shows one equal-width cell per AccountContext. Each cell has a label from the account type's
 * ordinal and, below it, the currency, or the login text when no account is set. setDataContext
 * copies the list and rebuilds the cells. setSelectedIndex then colours one cell, and a tap passes
 * that cell's context to the callback.
 */
package com.taltelin.mobilecore.mxworkspace.portfolio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.AccountContext;
import app.format.UiUtils;
import app.portfolio.PortfolioCallback;

import java.util.ArrayList;

import ui.resources.ColorRes;
import ui.resources.StringRes;

/**
 * The portfolio header: one cell per currency account, or per market not logged in, which asks to
 * log in. A tapped cell goes to the callback.
 */
public class PortfolioMiniView extends LinearLayout {
    /** The header's parts: its page indicator. */
    public static final class ViewHolder {
        public Object pageIndicator;
    }

    public final ViewHolder viewHolder = new ViewHolder();
    public PortfolioCallback callback;
    public boolean showHeader = true;
    /**
     * This is the same list object as accounts; both names see every change.
     */
    public final ArrayList<AccountContext> contexts = new ArrayList<>();

    public PortfolioMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDataContext(ArrayList<AccountContext> list) {
        // The incoming list is copied, so later changes to the caller's list are not shown until
        // the next setDataContext.
        contexts.clear();
        contexts.addAll(list);
        refreshDisplay();
    }

    public void refreshDisplay() {
        // A rebuild resets every background to the top-menu colour, so the selection has to be set
        // again after it.
        removeAllViews();
        for (AccountContext context : contexts) {
            TextView cell = new TextView(getContext());
            // Ordinal 2 takes the derivatives label, 3 the stock-options label, and any other
            // value the equity label.
            int label = context.accountType.ordinal() == 2 ? StringRes.LBL_ACCOUNT_DERIVATIVES
                    : context.accountType.ordinal() == 3 ? StringRes.LBL_ACCOUNT_STOCKOPTS : StringRes.LBL_ACCOUNT_EQUITY;
            // A null account shows the login text instead of the currency.
            String detail = context.account == null ? UiUtils.getString(StringRes.BTN_LOGIN) : context.currency;
            cell.setText(UiUtils.getString(label) + "\n" + detail);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(8, 16, 8, 16);
            cell.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
            cell.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_VIEW_TOPMENU));
            cell.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onAccountSelected(context);
                }
            });
            // Width 0 with weight 1 splits the row evenly between the cells.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** The same accounts, under the name the portfolio uses. */
    public final ArrayList<AccountContext> accounts = contexts;

    public void refresh() {
        refreshDisplay();
    }

    /** Marks the cell of the account shown. */
    public void setSelectedIndex(int index) {
        // Child index matches the index in contexts because the cells are added in list order; an
        // index out of range clears every mark.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            getChildAt(i).setBackgroundColor(UiUtils.getColor(i == index ? ColorRes.BGCOLOR_BTN_DEF_H : ColorRes.BGCOLOR_VIEW_TOPMENU));
        }
    }
}
