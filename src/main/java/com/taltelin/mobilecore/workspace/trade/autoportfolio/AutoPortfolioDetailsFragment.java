package com.taltelin.mobilecore.workspace.trade.autoportfolio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.StockData;
import app.format.UiUtils;
import base.BaseFragment;
import ui.resources.ColorRes;
import ui.resources.StringRes;

/** The details of one auto-portfolio holding (ScreenId 36), in an AutoPortfolioDetailsDataView. */
public final class AutoPortfolioDetailsFragment extends BaseFragment {
    public StockData stock;
    public AutoPortfolioDetailsDataView dataView;

    @Override
    public void applyDataContext(Object data, boolean active) {
        stock = (StockData) data;
        if (dataView != null) {
            dataView.setDataContext(stock);
        }
    }

    @Override
    public View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
        TextView title = new TextView(inflater.getContext());
        title.setText(UiUtils.getString(StringRes.TT_AUTO_PORTFOLIO_DETAILS) + (stock == null ? "" : " " + stock.stockCode));
        title.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
        title.setPadding(16, 16, 16, 16);
        root.addView(title);
        dataView = new AutoPortfolioDetailsDataView(inflater.getContext(), null);
        root.addView(dataView);
        dataView.setDataContext(stock);
        layoutRefs.rootView = root;
        return root;
    }
}
