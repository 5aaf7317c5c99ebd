package com.taltelin.mobilecore.workspace.trade.autoportfolio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import account.StockData;
import app.format.UiUtils;
import base.BaseFragment;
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
        LinearLayout root = AutoPortfolioFragment.page(inflater.getContext(), UiUtils.getString(StringRes.TT_AUTO_PORTFOLIO_DETAILS) + (stock == null ? "" : " " + stock.stockCode));
        dataView = new AutoPortfolioDetailsDataView(inflater.getContext(), null);
        root.addView(dataView);
        dataView.setDataContext(stock);
        layoutRefs.rootView = root;
        return root;
    }
}
