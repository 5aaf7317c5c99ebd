package app.orders.history;

import android.view.View;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.popup.Dialog2;

/** The views of the trade history screen; and of a screen with a chart: the chart image, its web view and progress, the preview, the tabs and the toolbar button. */
public final class TradeHistoryViews {
    public View previewImage, closeButton, webView, progressView, chartImage, toolbarButton;
    public TextView firstTab, secondTab, thirdTab, fourthTab, fifthTab;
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
    /** A row of the live order list (app.order.ui2.OrderRowView): its cells and buttons. */
    public TextView priceView, execPriceView, nameView, exchangeView, avgPriceView, orderIdView, statusView, originalQtyView, inputTimeView,
            buySellView, cancelledQtyView, outstandingView, execQtyView, lastTimeView, stockCodeView, orderTypeView, originView, qtyView;
    public android.widget.ImageView indexIconView;
    public View stockNameView, detailButton, amendButton, cancelButton, retypeButton, checkButton;
}
