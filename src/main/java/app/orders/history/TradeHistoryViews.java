package app.orders.history;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.popup.Dialog2;

/** The views of the trade history screen. */
public final class TradeHistoryViews {
    public CustImageButton backButton, searchButton;
    public TextView fromCaption, fromValue, toCaption, toValue, symbolLabel, exchangeLabel, nameLabel, titleLabel,
            lastQueryLabel, buySellCaption, statusCaption, selectMenuLabel, selectDateLabel;
    public Button resetButton, confirmButton;
    public UCTextSelectView statusSelect, sideSelect;
    /** The filter panel, shown in the popup. */
    public RelativeLayout panel, selectMenuButton, selectDateButton;
    public SwipeRefreshLayout refreshLayout;
    public UITableView table;
    public Dialog2 popup;
    /** The order list panel's (app.order.ui.PayeePanel) search line, title and close button. */
    public TextView subView;
    public android.view.View titleView;
    public CustImageButton closeButton;
}
